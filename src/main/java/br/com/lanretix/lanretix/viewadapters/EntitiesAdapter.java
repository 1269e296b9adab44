/*
 * Lists entities in a RecyclerView, with a progress row for each null entry. Each entity row
 * stores its Entity as the row view's tag. All rows share one click listener that reads that tag
 * back. If a listener was set through setOnEntityClickListener, it receives the entity. Otherwise
 * an EntityActivity is started with the entity in the "entity" extra. The Context for that launch
 * and for Glide is captured in onCreateViewHolder.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.ui.EntityActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class EntitiesAdapter extends BaseAdapter<Entity> {

    /**
     * Set from the parent in onCreateViewHolder, not from the constructor's activity. Clicks and
     * image loads depend on a holder having been created first.
     */
    Context context;
    /**
     * While null, a click opens EntityActivity instead of calling back.
     */
    OnEntityClickListener mListener = null;

    /**
     * A single instance serves every row. It works because the clicked view carries its Entity as
     * a tag, set during binding.
     */
    public View.OnClickListener entityListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Entity entity = (Entity) v.getTag();
            if(mListener != null){
                mListener.onClick(entity);
            }else {

                Intent intent = new Intent(context, EntityActivity.class);
                // This putExtra overload compiles only if Entity is Serializable or Parcelable.
                intent.putExtra("entity", entity);

                context.startActivity(intent);
            }
        }
    };

    /**
     * Unlike setList, this replaces the list without notifying, so the caller must trigger a
     * refresh.
     */
    public void setEntities(List<Entity> entities) { this.items = entities; }


    public EntitiesAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == VIEW_ITEM) {
            View view = inflater.inflate(R.layout.item_entity, parent, false);
            vh = new ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_progress, parent, false);
            vh = new ProgressViewHolder(view);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        if(vh instanceof ViewHolder){

            ViewHolder holder = (ViewHolder) vh;
            Entity entity = items.get(position);

            holder.entityName.setText(entity.getName());
            // The boxed count is turned to text with a suffix, for example 12 becomes "12 Fãs".
            holder.entityFans.setText(entity.getCountFans().toString() + " Fãs");
            // The tag must be set before a click can reach entityListener, which casts it back to
            // Entity.
            holder.setTag(entity);
            holder.itemView.setOnClickListener(entityListener);

            String biography;

            // A biography longer than 76 characters is cut to its first 60 plus "...", so an
            // 80-character text shows as 63 characters. A text of 61 to 76 characters shows whole,
            // and a null biography is passed through as null.
            if (entity.getBiography() != null && entity.getBiography().length() > 76){
                biography = entity.getBiography().substring(0, 60) + "...";
            } else {
                biography = entity.getBiography();
            }

            holder.entityBio.setText(biography);

            // Cancels any image load still pending for this recycled view, so a previous entity's
            // avatar cannot arrive after rebinding.
            Glide.clear(holder.entityAvatar);
            Glide.with(context)
                    .load(entity.getMedias().getAvatar().getSmall())
                    .error(R.drawable.nopic)
                    .into(holder.entityAvatar);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.entity_avatar) CircleImageView entityAvatar;
        @Bind(R.id.entity_name) TextView entityName;
        @Bind(R.id.entity_bio) TextView entityBio;
        @Bind(R.id.entity_fans) TextView entityFans;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Puts the tag on the row view, which is where entityListener reads it.
         */
        public void setTag(Object tag){
            itemView.setTag(tag);
        }
    }

    /**
     * Passing null restores the default of opening EntityActivity.
     */
    public void setOnEntityClickListener(OnEntityClickListener listener){
        mListener = listener;
    }

    public interface OnEntityClickListener{
        void onClick(Entity entity);
    }

}
