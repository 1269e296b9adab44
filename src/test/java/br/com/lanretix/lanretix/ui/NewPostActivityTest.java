/*
 * Robolectric tests of composing a post. They cover choosing a club from a dialog, adding or
 * removing an image picked through a chooser, refusing a missing club or empty text, and a session
 * token the server rejects. Helpers chain the flow. openNewPost taps the main screen's new-post
 * button and builds NewPostActivity from the intent it started. chooseClub opens the club dialog
 * and taps a row. pickImage writes a small file and returns it as the chooser's result. send types
 * text, taps send and waits for the "Publicado!" toast with the activity finishing. Results are
 * checked on the server through ApiEntity and ApiUser, and in the main feed.
 */
package br.com.lanretix.lanretix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiEntity;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.models.Post;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class NewPostActivityTest extends AppTestCase {

    @Test
    public void postsTextThenAnImageToAChosenClubAndBothShowInTheFeeds() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        NewPostActivity post = openNewPost(main);
        // Position 1 of the club dialog is "Futebol Brasileiro"; both posts go to it.
        chooseClub(post, 1, "Futebol Brasileiro");
        send(post, "Vamos ao estádio?");

        post = openNewPost(main);
        chooseClub(post, 1, "Futebol Brasileiro");
        post.findViewById(R.id.post_image).performClick();
        // Before storage access is granted, the image button only asks for READ_EXTERNAL_STORAGE,
        // so no chooser has been started yet.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(post).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(picker(post));
        pickImage(post);
        assertEquals(View.VISIBLE, post.findViewById(R.id.post_preview).getVisibility());
        send(post, "Foto do jogo");

        // Reads entity 4's feed from the server with the newest post first. The image post has
        // content type 3 and a .png image, and the earlier text post has content type 2.
        List<Post> club = ApiEntity.feed(4, null).execute().body().getResponse();
        assertEquals(3, club.get(0).getContentType());
        assertTrue(club.get(0).getImage().endsWith(".png"));
        assertEquals(2, club.get(1).getContentType());

        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag("feed")).onRefresh();
        RecyclerView feed = main.findViewById(R.id.feed_listview);
        // Waits until the first row exists and shows the image post. Then its image view must be
        // visible and the text post must be the second row.
        waitFor(() -> row(feed, 0) != null && "Foto do jogo".equals(text(row(feed, 0), R.id.post_text)));
        assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.post_image).getVisibility());
        assertEquals("Vamos ao estádio?", text(row(feed, 1), R.id.post_text));
    }

    @Test
    public void sendRefusesNoClubAndNoTextAndARemovedImageIsNotSent() throws Exception {
        NewPostActivity post = openNewPost(signIn(EMAIL, PASSWORD));
        EditText text = post.findViewById(R.id.editText);
        text.setText("Sem clube");
        // Text without a club is refused with a toast before anything is sent.
        post.findViewById(R.id.post_send).performClick();
        assertEquals("Você precisa escolher um Clube", ShadowToast.getTextOfLatestToast());
        chooseClub(post, 2, "Quadrinhos de Super-Heróis");
        text.setText("");
        post.findViewById(R.id.post_send).performClick();
        // With a club chosen but the text empty, the field carries an error. The user's post count
        // on the server staying at 2 shows that neither refused attempt reached it.
        assertEquals("Não pode estar vazio", String.valueOf(text.getError()));
        assertEquals(2L, (long) ApiUser.info().execute().body().getResponse().getDetails().getPostsCount());

        // An image is picked and then removed. The preview must hide, and the post sent afterwards
        // must carry no image on the server.
        pickImage(post);
        idleMain();
        post.findViewById(R.id.remove_post_image).performClick();
        assertEquals(View.GONE, post.findViewById(R.id.post_preview).getVisibility());
        send(post, "Sem foto");
        // The newest post of entity 7's feed must be the one just sent.
        Post sent = ApiEntity.feed(7, null).execute().body().getResponse().get(0);
        assertEquals("Sem foto", sent.getText());
        assertNull(sent.getImage());
    }

    @Test
    public void anExpiredSessionLeavesTheClubChoiceEmpty() throws Exception {
        NewPostActivity post = openNewPost(signIn(EMAIL, PASSWORD));
        // A token the server does not accept makes the club list's request fail. answered lets
        // that reply be handled, and the dialog must then show an empty list.
        Api.token = "expirado";
        post.findViewById(R.id.post_club).performClick();
        answered();
        DialogFragment dialog = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertEquals(0, ((RecyclerView) dialog.getDialog().findViewById(R.id.entity_list)).getAdapter().getItemCount());
    }

    private NewPostActivity openNewPost(MainActivity main) {
        // Runs pending main-looper work so the main screen is ready before its new-post button is
        // clicked.
        idleMain();
        main.findViewById(R.id.btn_new_post).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewPostActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist for the
        // helpers.
        return Robolectric.buildActivity(NewPostActivity.class, intent).setup().get();
    }

    private void chooseClub(NewPostActivity post, int position, String name) throws Exception {
        idleMain();
        post.findViewById(R.id.post_club).performClick();
        idleMain();
        // The club picker is a DialogFragment added under the tag "fragment_alert".
        DialogFragment dialog = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        RecyclerView list = dialog.getDialog().findViewById(R.id.entity_list);
        // All four clubs must be loaded before a row is tapped, because position indexes that
        // list.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        row(list, position).performClick();
        idleMain();
        // A tap on a row must dismiss the dialog and put the club's name on the post screen.
        assertFalse(dialog.isAdded());
        assertEquals(name, text(post.getWindow().getDecorView(), R.id.post_club_name));
    }

    /**
     * Picks a PNG file (its signature alone) that the test writes.
     */
    private void pickImage(NewPostActivity post) throws Exception {
        File png = new File(post.getCacheDir(), "foto.png");
        // Writes the eight PNG signature bytes as foto.png in the cache dir. Granting the
        // permission afterwards lets the next tap on the image button start the chooser instead of
        // asking.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        shadowOf(post.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        idleMain();
        post.findViewById(R.id.post_image).performClick();
        // Answers the chooser with RESULT_OK and the file's URI as data, as a picked image would
        // arrive.
        shadowOf(post).receiveResult(picker(post), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static Intent picker(Activity activity) {
        // Drains the started-for-result intents until it finds a chooser, skipping earlier starts
        // such as a permission prompt. It returns null when none is left, and each call consumes
        // what it reads.
        for (IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(next.intent.getAction())) {
                return next.intent;
            }
        }
        return null;
    }

    private void send(NewPostActivity post, String text) throws Exception {
        ((EditText) post.findViewById(R.id.editText)).setText(text);
        idleMain();
        post.findViewById(R.id.post_send).performClick();
        // Waits for both the toast and the activity finishing. The toasts are then reset so the
        // next send cannot match the earlier "Publicado!".
        waitFor(() -> "Publicado!".equals(ShadowToast.getTextOfLatestToast()) && post.isFinishing());
        ShadowToast.reset();
    }
}
