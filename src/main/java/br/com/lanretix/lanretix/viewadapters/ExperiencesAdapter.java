/*
 * Lists experiences in a RecyclerView, with a progress row for each null entry. An experience row
 * shows the name, coin price, short description, medium avatar image and time to expiry as
 * relative text. Taps are forwarded to the listener given at construction.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.models.Experience;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

public class ExperiencesAdapter extends BaseAdapter<Experience> {

    /**
     * Fixed at construction. If null, taps on rows do nothing.
     */
    private final OnExperienceClickListener listener;

    public interface OnExperienceClickListener {
        void onClick(final Experience experience);
    }

    public ExperiencesAdapter(final Activity activity, final OnExperienceClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_experience, parent, false);
            vh = new ViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
            vh = new ProgressViewHolder(view);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Read before the type check. For a progress row this is null and never used.
        final Experience experience = items.get(position);

        if (holder instanceof ViewHolder) {

            final ViewHolder vh = (ViewHolder) holder;
            vh.txtTitle.setText(experience.getName());
            // The boxed coin amount is shown as its plain string form.
            vh.txtPrice.setText(experience.getCoins().toString());
            vh.txtDescription.setText(experience.getShortDescription());

            // Uses the row's own Context rather than the stored activity. The empty drawable
            // replaces a failed image.
            Glide.with(vh.itemView.getContext())
                    .load(experience.getMedias().getAvatar().getMedium())
                    .fitCenter()
                    .error(R.drawable.empty)
                    .into(vh.image);

            // Formats the expiry relative to now, with one minute as the finest unit and
            // abbreviated wording. A past expiry reads as elapsed time and a future one as time
            // remaining.
            final String expDate = DateUtils.getRelativeTimeSpanString(experience.getExpireAtAsDate().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            vh.txtExpDate.setText(expDate);

            // A new listener is set on every bind, capturing this row's experience, so a recycled
            // row never reports the item it showed before.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onClick(experience);
                    }
                }
            });
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.exp_image) ImageView image;
        @Bind(R.id.exp_title) TextView txtTitle;
        @Bind(R.id.exp_expiration) TextView txtExpDate;
        @Bind(R.id.exp_description) TextView txtDescription;
        @Bind(R.id.exp_price) TextView txtPrice;

        public ViewHolder(final View view) {
            super(view);
            // itemView is the field set by super(view), so binding must come after the super call.
            ButterKnife.bind(this, itemView);
        }
    }
}
