/*
 * Adapter for the post feed, using BaseAdapter's shared items list. addList either replaces the
 * rows with a copy or appends to them. onCreateViewHolder picks the post row or the progress row
 * by view type, and onBindViewHolder fills a post row and attaches its taps. Avatar and name open
 * the author's profile through BaseActivity, the club name starts EntityActivity with the entity
 * as an extra, and the comments button shows a CommentsDialogFragment, which requires an
 * AppCompatActivity.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.models.Post;
import br.com.lanretix.lanretix.ui.BaseActivity;
import br.com.lanretix.lanretix.ui.EntityActivity;
import br.com.lanretix.lanretix.ui.fragments.CommentsDialogFragment;
import br.com.lanretix.lanretix.utils.Util;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists posts: author, club, time, text, the image of image posts, and a button for the
 * comments. The activity must be a BaseActivity, for opening profiles.
 */
public class PostsAdapter extends BaseAdapter<Post> {

    // Content type of posts that carry an image.
    private static final int CONTENT_IMAGE = 3;

    public PostsAdapter(Activity activity) {
        super(activity);
    }

    /**
     * With update the list replaces the rows (a refresh), otherwise it is appended.
     */
    public void addList(List<Post> list, boolean update) {
        // A refresh gives the adapter a new list object. When that list is shorter than before,
        // EndlessRecyclerViewScrollListener sees a different list and restarts paging from page 0.
        if (update) {
            // Copied, so the null loading row can still be added to it later.
            setList(new ArrayList<>(list));
        } else {
            // Appending keeps the same list object, so the scroll listener treats the new rows as
            // the arrival of the page it asked for.
            addList(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from BaseAdapter's getItemViewType. Every type other than VIEW_ITEM gets
        // the progress layout.
        if (viewType == VIEW_ITEM) {
            return new ViewHolder(inflater.inflate(R.layout.item_post, parent, false));
        } else {
            return new ProgressViewHolder(inflater.inflate(R.layout.item_progress, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {

            ViewHolder vh = (ViewHolder) holder;
            // Declared final so the click listeners below can capture this row's post. Each bind
            // creates new listeners, so a recycled row does not keep the previous post's
            // listeners.
            final Post post = items.get(position);

            // Posts use the avatar's small size, where notifications use the thumb. A failed load
            // shows nopic.
            Glide.with(activity).load(post.getUser().getMedias().getAvatar().getSmall()).error(R.drawable.nopic).into(vh.userAvatar);
            vh.txtUserName.setText(post.getUser().getFullName());
            vh.txtEntityName.setText(post.getEntity().getName());
            vh.txtTimeago.setText(Util.getTimeText(post.getCreatedAtAsDate().getTime()));
            vh.txtText.setText(post.getText());

            // Only content type 3 shows the image. A text post, for example, sets post_image to
            // GONE.
            if (post.getContentType() == CONTENT_IMAGE) {
                vh.image.setVisibility(View.VISIBLE);
                Glide.with(activity).load(post.getImage()).error(R.drawable.nopic).into(vh.image);
            } else {
                // A recycled row may still be loading another post's image.
                Glide.clear(vh.image);
                // GONE rather than INVISIBLE, so the row takes no space for a missing image.
                vh.image.setVisibility(View.GONE);
            }

            // One listener serves both the avatar and the name, so either tap opens the same
            // profile. The cast requires the adapter's activity to be a BaseActivity.
            View.OnClickListener profileListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) activity).openProfile(post.getUser());
                }
            };
            vh.userAvatar.setOnClickListener(profileListener);
            vh.txtUserName.setOnClickListener(profileListener);

            vh.txtEntityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity goes in as an extra, so its class must be Serializable or
                    // Parcelable for putExtra to accept it.
                    Intent intent = new Intent(activity, EntityActivity.class);
                    intent.putExtra("entity", post.getEntity());
                    activity.startActivity(intent);
                }
            });

            vh.btnComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the whole post through newInstance and is shown under
                    // the tag comments. The cast requires the activity to be an AppCompatActivity.
                    CommentsDialogFragment.newInstance(post)
                            .show(((AppCompatActivity) activity).getSupportFragmentManager(), "comments");
                }
            });
        }
    }

    /**
     * Fields are bound by ButterKnife from item_post.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.user_image) CircleImageView userAvatar;
        @Bind(R.id.user_name) TextView txtUserName;
        @Bind(R.id.post_entity_name) TextView txtEntityName;
        @Bind(R.id.timeago) TextView txtTimeago;
        @Bind(R.id.post_text) TextView txtText;
        @Bind(R.id.post_image) ImageView image;
        @Bind(R.id.btn_comments) Button btnComments;

        /**
         * Views are bound once here, so onBindViewHolder only changes their content and listeners.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
