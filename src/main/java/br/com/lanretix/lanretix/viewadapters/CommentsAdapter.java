/*
 * Shows comments in a RecyclerView, with a comment row for each non-null entry and a progress row
 * for each null one. Binding fills the avatar, name, relative time and text. It shows a delete
 * button only when the comment's user id equals the logged-in user's id. Tapping that button asks
 * for confirmation, then calls the delete endpoint asynchronously. A successful response removes
 * that comment from the list and notifies the removal.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiPost;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Comment;
import br.com.lanretix.lanretix.utils.Util;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsAdapter extends BaseAdapter<Comment> {

    public CommentsAdapter(Activity activity){

        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // viewType comes from BaseAdapter.getItemViewType. Any value other than VIEW_ITEM, meaning
        // a null entry, gets the progress layout.
        if (viewType == VIEW_ITEM) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_comment, parent, false);

            vh = new ViewHolder(v);

        } else {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progress, parent, false);

            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Progress holders need no data, so only comment rows are bound.
        if(holder instanceof ViewHolder) {

            final ViewHolder viewHolder = (ViewHolder) holder;
            final Comment comment = items.get(position);

            // The creation date is passed to Util.getTimeText as epoch milliseconds.
            String timeago = Util.getTimeText(comment.getCreatedAtAsDate().getTime());
            // If the thumbnail fails to load, the nopic drawable is shown instead.
            Glide.with(activity).load(comment.getUser().getMedias().getAvatar().getThumb()).error(R.drawable.nopic).into(viewHolder.userAvatar);
            viewHolder.txtUserName.setText(comment.getUser().getFullName());
            viewHolder.txtTimeago.setText(timeago);
            viewHolder.txtComment.setText(comment.getComment());

            // Compares the logged-in user's id with the comment's boxed user id, unboxed to long,
            // so only the author sees the delete controls.
            if (Api.loggedUser.getId() == comment.getUserId().longValue()){
                viewHolder.btnDeleteComment.setVisibility(View.VISIBLE);
                // The label next to the button is not a holder field, so it is looked up in the
                // row each time.
                viewHolder.itemView.findViewById(R.id.btn_delete_comment_text).setVisibility(View.VISIBLE);
                // Setting a new listener on every bind replaces the one from the row's previous
                // comment. It captures the comment object, not the position.
                viewHolder.btnDeleteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new AlertDialog.Builder(activity)
                                .setTitle("Confirmação")
                                .setMessage("Tem certeza que deseja deletar este comentário?")
                                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The request runs asynchronously. On Android, Retrofit
                                        // delivers onResponse and onFailure on the main thread, so
                                        // the list can be changed and notified from there.
                                        ApiPost.deleteComment(comment.getPostId(), comment.getId())
                                                .enqueue(new Callback<ResponseBody<Comment>>() {
                                                    @Override
                                                    public void onResponse(Call<ResponseBody<Comment>> call, Response<ResponseBody<Comment>> response) {

                                                        // Only a successful (2xx) response removes the row.
                                                        // Other responses leave the list unchanged without
                                                        // any message.
                                                        if(response.isSuccess()){
                                                            // The bound position may be stale after earlier removals
                                                            int index = items.indexOf(comment);
                                                            // indexOf matches by equals and returns -1 if the
                                                            // comment has already left the list, for example
                                                            // after setList or removeAll. In that case nothing
                                                            // is removed.
                                                            if (index >= 0) {
                                                                items.remove(index);
                                                                notifyItemRemoved(index);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<ResponseBody<Comment>> call, Throwable t) {
                                                        // A network failure is only logged, and the comment
                                                        // stays on screen.
                                                        Log.e("DELETECOMMENT", t.getMessage(), t);
                                                    }
                                                });
                                    }
                                })
                                .setNegativeButton("Cancelar", null)
                                .show();
                    }
                });
            } else {
                // A recycled row may have shown the button for the user's own comment.
                viewHolder.btnDeleteComment.setVisibility(View.GONE);
                viewHolder.itemView.findViewById(R.id.btn_delete_comment_text).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fields are package-private so that the ButterKnife binder in this package can assign them.
     * The constructor binds them once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.user_image) CircleImageView userAvatar;
        @Bind(R.id.user_name) TextView txtUserName;
        @Bind(R.id.comment) TextView txtComment;
        @Bind(R.id.timeago) TextView txtTimeago;
        @Bind(R.id.btn_delete_comment) ImageButton btnDeleteComment;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
