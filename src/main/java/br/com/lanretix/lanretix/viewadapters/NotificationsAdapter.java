/*
 * Adapter for the notification list, using BaseAdapter's shared items list. A row whose view type
 * is not VIEW_ITEM gets the progress layout. Each real notification is bound with the author's
 * avatar thumbnail, full name, the notification text and how long ago it was created.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.models.Notification;
import br.com.lanretix.lanretix.utils.Util;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Lists notifications: who (avatar and name), what, and when.
 */
public class NotificationsAdapter extends BaseAdapter<Notification> {

    public NotificationsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from BaseAdapter's getItemViewType. Every type other than VIEW_ITEM, such
        // as the loading row, gets the progress layout.
        if (viewType == VIEW_ITEM) {
            return new ViewHolder(inflater.inflate(R.layout.item_notification, parent, false));
        } else {
            return new ProgressViewHolder(inflater.inflate(R.layout.item_progress, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The instanceof check skips progress rows, which have nothing to bind and whose item may
        // be null.
        if (holder instanceof ViewHolder) {

            ViewHolder vh = (ViewHolder) holder;
            Notification notification = items.get(position);

            // Glide loads the avatar's thumb size into the row. If the load fails, the nopic
            // drawable is shown instead.
            Glide.with(activity).load(notification.getUser().getMedias().getAvatar().getThumb()).error(R.drawable.nopic).into(vh.userAvatar);
            vh.txtUserName.setText(notification.getUser().getFullName());
            vh.txtText.setText(notification.getText());
            // The creation time is passed as milliseconds, and Util.getTimeText turns it into text
            // relative to now, counted in minute steps.
            vh.txtTimeago.setText(Util.getTimeText(notification.getCreatedAtAsDate().getTime()));
        }
    }

    /**
     * Fields are bound by ButterKnife from item_notification.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.user_image) CircleImageView userAvatar;
        @Bind(R.id.user_name) TextView txtUserName;
        @Bind(R.id.notification_text) TextView txtText;
        @Bind(R.id.timeago) TextView txtTimeago;

        /**
         * Binding in the constructor means each holder looks up its views once, and rebinding a
         * recycled holder only changes their content.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
