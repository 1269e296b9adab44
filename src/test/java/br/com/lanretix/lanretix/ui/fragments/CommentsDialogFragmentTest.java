/*
 * Robolectric tests of the comments dialog opened from a feed post. They cover sending a comment,
 * deleting the user's own, a paged list where only the user's own comments offer delete, and the
 * error paths of a refused session and a lost server. showComments taps a feed row's comments
 * button and waits for the "comments" dialog fragment to show. openComments signs in first and
 * waits for rows. delete taps a row's delete button and confirms the alert. onServer reads every
 * page of a post's comments from ApiPost, to compare with what the list shows.
 */
package br.com.lanretix.lanretix.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiPost;
import br.com.lanretix.lanretix.models.Comment;
import br.com.lanretix.lanretix.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentsDialogFragmentTest extends AppTestCase {

    @Test
    public void aNewCommentAppearsAndTheUsersOwnCanBeDeleted() throws Exception {
        Dialog dialog = openComments(2);
        RecyclerView list = dialog.findViewById(R.id.comment_list);
        // Feed row 2 opens the comments of the post that the later onServer(7) checks read, which
        // starts with one comment.
        assertEquals("Que estante linda!", text(scrolledRow(list, 0), R.id.comment));
        EditText box = dialog.findViewById(R.id.comment_text);
        View send = dialog.findViewById(R.id.comment_send);
        // A text of spaces only keeps the send button hidden.
        box.setText("   ");
        assertEquals(View.GONE, send.getVisibility());
        box.setText("Muito legal");
        send.performClick();
        // The sent comment is appended as the second row, and the send button hides again once it
        // is sent.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Muito legal", text(scrolledRow(list, 1), R.id.comment));
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(Arrays.asList("Que estante linda!", "Muito legal"), onServer(7));

        // The first comment offers delete, so it is the signed-in user's own. Once the delete is
        // confirmed, one comment is left both in the list and on the server.
        delete(scrolledRow(list, 0));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Muito legal", text(scrolledRow(list, 0), R.id.comment));
        assertEquals(Arrays.asList("Muito legal"), onServer(7));
    }

    @Test
    public void onAPagedListOnlyOwnCommentsOfferDeleteAndADeleteRepeatsNone() throws Exception {
        Dialog dialog = openComments(5);
        RecyclerView list = dialog.findViewById(R.id.comment_list);
        // Scrolling to row 5 and settling lets the next page load. The count of 7 after sending
        // shows six comments were loaded first.
        scrolledRow(list, 5);
        settle(list);
        ((EditText) dialog.findViewById(R.id.comment_text)).setText("Valeu, pessoal");
        dialog.findViewById(R.id.comment_send).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("Valeu, pessoal", text(scrolledRow(list, 6), R.id.comment));
        // The deleted row must go exactly once, leaving 6. Scrolling to the end again lets any
        // further page load, after which the shown texts must equal the server's, with no repeats.
        delete(scrolledRow(list, 2));
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        scrolledRow(list, 5);
        settle(list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = scrolledRow(list, i);
            shown.add(text(row, R.id.comment));
            // Delete must be visible on exactly the rows whose author name is the signed-in
            // user's.
            assertEquals(text(row, R.id.user_name).equals("Ana Souza"),
                    row.findViewById(R.id.btn_delete_comment).getVisibility() == View.VISIBLE);
        }
        assertEquals(onServer(4), shown);
    }

    @Test
    public void aRefusedOrFailedLoadEndsTheSpinnerAndARefusedCommentIsToldAndKeptInTheBox() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        // Lets the sign-in's replies be handled before the token is replaced, so only the comments
        // requests use the bad token.
        answered();
        Api.token = "expirado";
        Dialog dialog = showComments(main, 2);
        answered();
        // Even a refused load must hide the loading spinner.
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_preloading).getVisibility());
        EditText box = dialog.findViewById(R.id.comment_text);
        box.setText("Oi");
        dialog.findViewById(R.id.comment_send).performClick();
        answered();
        assertEquals("Erro ao Enviar Comentário", ShadowToast.getTextOfLatestToast());
        // The refused comment stays in the box, and the box stays enabled so it can be sent again.
        assertEquals("Oi true", box.getText() + " " + box.isEnabled());

        dialog.dismiss();
        // The dialog is dismissed before the server goes, so the next tap opens a fresh dialog.
        // That dialog's load must fail with a connection toast and also hide the spinner.
        loseServer();
        Dialog again = showComments(main, 2);
        answered();
        assertEquals("Falha ao conectar", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.findViewById(R.id.progress_preloading).getVisibility());
    }

    /** Taps the comments of the feed's post at position: the dialog that opens. */
    private static Dialog showComments(MainActivity main, int position) throws Exception {
        scrolledRow((RecyclerView) main.findViewById(R.id.feed_listview), position).findViewById(R.id.btn_comments).performClick();
        // The tag lookup comes first in the condition, so the cast and getDialog run only once the
        // fragment exists.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("comments") != null
                && ((CommentsDialogFragment) main.getSupportFragmentManager().findFragmentByTag("comments")).getDialog().isShowing());
        return ((CommentsDialogFragment) main.getSupportFragmentManager().findFragmentByTag("comments")).getDialog();
    }

    /** Signs in and opens the comments of the feed's post at position. */
    private static Dialog openComments(int position) throws Exception {
        Dialog dialog = showComments(signIn(EMAIL, PASSWORD), position);
        RecyclerView list = dialog.findViewById(R.id.comment_list);
        // Waits for at least one laid-out row, then settles the list so the rows are in place for
        // the checks.
        waitFor(() -> list.getChildCount() > 0);
        settle(list);
        return dialog;
    }

    private static void delete(View row) {
        row.findViewById(R.id.btn_delete_comment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> onServer(long postId) throws Exception {
        List<String> texts = new ArrayList<>();
        // Reads pages from 0 upward and stops at the first empty one. The texts keep the server's
        // order across pages.
        for (int page = 0; ; page++) {
            List<Comment> comments = ApiPost.getComments(postId, page).execute().body().getResponse();
            if (comments.isEmpty()) {
                return texts;
            }
            for (Comment comment : comments) {
                texts.add(comment.getComment());
            }
        }
    }
}
