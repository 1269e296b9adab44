/*
 * Extends BaseAdapter, which supplies items, activity and VIEW_ITEM. Rows of type VIEW_ITEM get a
 * user row and every other type gets a progress row. Binding fills only user rows and leaves
 * progress rows as inflated. The shown number is the adapter position plus one, so the order of
 * items is the ranking order. setShowPosition does not notify the adapter, so call it before rows
 * are bound.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.ui.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Lists users with their position (1º, 2º, ...), avatar and name. A tap opens the user's profile,
 * so the activity must be a BaseActivity. Lists that are no ranking hide the position.
 */
public class RankingAdapter extends BaseAdapter<User> {

    /**
     * Rows already on screen keep their old visibility until they are bound again.
     */
    private boolean showPosition = true;

    public RankingAdapter(Activity activity) {
        super(activity);
    }

    public void setShowPosition(boolean showPosition) {
        this.showPosition = showPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any type other than VIEW_ITEM falls through to the progress row.
        if (viewType == VIEW_ITEM) {
            return new ViewHolder(inflater.inflate(R.layout.item_user, parent, false));
        } else {
            return new ProgressViewHolder(inflater.inflate(R.layout.item_progress, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A progress row has nothing to fill, so only user rows are bound.
        if (holder instanceof ViewHolder) {

            ViewHolder vh = (ViewHolder) holder;
            final User user = items.get(position);

            // Both branches set visibility because a recycled row keeps whatever visibility it had
            // before.
            if (showPosition) {
                vh.txtPosition.setVisibility(View.VISIBLE);
                // Position 0 shows "1º" and position 2 shows "3º".
                vh.txtPosition.setText((position + 1) + "º");
            } else {
                vh.txtPosition.setVisibility(View.GONE);
            }
            // Glide ties the load to the activity, and if the load fails the nopic drawable is
            // shown instead.
            Glide.with(activity).load(user.getMedias().getAvatar().getThumb()).error(R.drawable.nopic).into(vh.userAvatar);
            vh.txtUserName.setText(user.getFullName());

            // Each bind replaces the listener, so a recycled row opens the user it now shows, not
            // the one it showed before.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) activity).openProfile(user);
                }
            });
        }
    }

    /**
     * Fields are bound by ButterKnife from item_user.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are package-private so the ButterKnife binder in the same package can
         * assign them.
         */
        @Bind(R.id.user_position) TextView txtPosition;
        @Bind(R.id.user_image) CircleImageView userAvatar;
        @Bind(R.id.user_name) TextView txtUserName;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
