/*
 * Shows a dialog with a post's comments, loaded page by page, and a box for writing a new one.
 * onCreateDialog reads the post from the arguments, binds the views and requests the first page,
 * and a scroll listener calls loadComments with later page numbers. A later-page request appends a
 * null placeholder row that onResponse or onFailure removes, while the first request ends by
 * hiding the preloading spinner. submitComment disables the input while a new comment is posted,
 * and re-enables it on success or failure.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiPost;
import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Comment;
import br.com.lanretix.lanretix.models.Post;
import br.com.lanretix.lanretix.viewadapters.CommentsAdapter;
import br.com.lanretix.lanretix.viewadapters.EndlessRecyclerViewScrollListener;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsDialogFragment extends DialogFragment implements Callback<PaginatedResponse<Comment>>{


    @Bind(R.id.comment_text)
    EditText txtComment;

    @Bind(R.id.comment_send)
    ImageButton btnSendComment;

    @Bind(R.id.comment_list)
    RecyclerView recyclerView;

    @Bind(R.id.progress_preloading)
    ProgressBar preloading;

    CommentsAdapter adapter;

    /**
     * Read from the arguments in onCreateDialog; every request uses its id, so it must be set
     * before loadComments or submitComment runs.
     */
    Post post;

    @OnClick(R.id.comment_send)
    public void submitComment(){

        // Disabling both controls blocks a second submission until the request ends either way.
        txtComment.setEnabled(false);
        btnSendComment.setEnabled(false);

        // The text is sent as typed, untrimmed; the button is only visible when the trimmed text
        // is non-empty.
        ApiPost.createComment(post.getId(), txtComment.getText().toString()).enqueue(new Callback<ResponseBody<Comment>>() {
            @Override
            public void onResponse(Call<ResponseBody<Comment>> call, Response<ResponseBody<Comment>> response) {
                if (!response.isSuccess()) {
                    onFailure(call, new Throwable("Erro " + response.code()));
                    return;
                }
                Comment comment = response.body().getResponse();
                // The new comment is added to the adapter locally instead of reloading the pages.
                adapter.add(comment);
                adapter.notifyDataSetChanged();
                // Clearing the text fires commentTextChange, which hides the send button again.
                txtComment.setText("");
                txtComment.setEnabled(true);
                btnSendComment.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseBody<Comment>> call, Throwable t) {
                txtComment.setEnabled(true);
                btnSendComment.setEnabled(true);
                // The fragment may be detached by the time the reply arrives, and a toast needs a
                // context.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Erro ao Enviar Comentário", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnTextChanged(value = R.id.comment_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void commentTextChange(Editable txtComment){
        // Trimming keeps the button hidden for whitespace-only text such as "   ". The send label
        // is not a bound field, so it is looked up from the root view.
        if(txtComment.toString().trim().isEmpty()){
            btnSendComment.setVisibility(View.GONE);
            btnSendComment.getRootView().findViewById(R.id.comment_send_text).setVisibility(View.GONE);
        } else {
            btnSendComment.setVisibility(View.VISIBLE);
            btnSendComment.getRootView().findViewById(R.id.comment_send_text).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; data comes
     * through the newInstance arguments.
     */
    public CommentsDialogFragment() {
    }

    public static CommentsDialogFragment newInstance(Post post) {
        Bundle args = new Bundle();
        // The post is stored as a Serializable and cast back to Post in onCreateDialog.
        args.putSerializable("post",post);
        CommentsDialogFragment fragment = new CommentsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.fragment_comments, null);
        post = (Post) getArguments().getSerializable("post");

        ButterKnife.bind(this, view);
        builder.setView(view);

        // Setta o adapter de comentarios
        adapter = new CommentsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Listener para paginacao dos comentarios
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // page comes from the scroll listener and is never null, so each later load adds a
                // placeholder row.
                loadComments(page);
            }
        });

        // null asks for the first page, which is shown under the preloading spinner instead of a
        // placeholder row.
        loadComments(null);

        return builder.create();
    }

    public void loadComments(Integer page){
        if(page != null){
            // A null item serves as the loading row at the end of the list; after the add its
            // position is size minus one, for example index 10 when 10 comments are already shown.
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
        }
        Call<PaginatedResponse<Comment>> call = ApiPost.getComments(post.getId(), page);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<PaginatedResponse<Comment>> call, Response<PaginatedResponse<Comment>> response) {
        // A later load has always added a placeholder, so an empty list means the first load, and
        // the spinner is hidden instead. Otherwise the last row is the placeholder; after removal
        // the size equals its old index, so 11 items become 10 and position 10 is notified.
        if(!adapter.items.isEmpty()) {
            adapter.items.remove(adapter.items.size() - 1);
            adapter.notifyItemRemoved(adapter.items.size());
        } else {
            preloading.setVisibility(View.GONE);
        }

        if (response.isSuccess()) {
            // Only a successful reply passes the page's comments to the adapter; a failed status
            // just ends the loading state.
            adapter.addList(response.body().getResponse());
        }
    }

    @Override
    public void onFailure(Call<PaginatedResponse<Comment>> call, Throwable t) {
        // As on a response: the placeholder row or the preloading spinner goes.
        if(!adapter.items.isEmpty()) {
            adapter.items.remove(adapter.items.size() - 1);
            adapter.notifyItemRemoved(adapter.items.size());
        } else {
            preloading.setVisibility(View.GONE);
        }
        // The toast is skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null)
            Toast.makeText(getActivity(), "Falha ao conectar", Toast.LENGTH_SHORT).show();
    }


}
