/*
 * Base for the RecyclerView adapters in this package. It holds the row list and the host Activity,
 * and it treats a null entry as a loading row and any other entry as an item row. Its list changes
 * tell the RecyclerView what changed, and subclasses create and bind the views.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import br.com.lanretix.lanretix.R;

import java.util.ArrayList;
import java.util.List;

abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses index this list directly when binding. A null entry becomes a progress row.
     */
    public List<T> items = new ArrayList<>();
    protected Activity activity;
    protected final int VIEW_ITEM = 1;
    protected final int VIEW_LOADING = 0;

    public BaseAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position) != null) ? VIEW_ITEM : VIEW_LOADING;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends without notifying the RecyclerView. The returned size minus one is the new row's
     * position, for example 4 after adding to three items.
     */
    public int add(T item) {
        items.add(item);
        return items.size();
    }

    public void addList(List<T> itemList) {
        // Read before addAll so the notified range starts at the first new row: five items plus
        // three new ones notifies the range (5, 3).
        int startIndex = items.size();
        items.addAll(itemList);
        notifyItemRangeInserted(startIndex, itemList.size());
    }

    public void setList(List<T> itemList) {
        // Keeps the caller's list object itself, so later edits made to it elsewhere reach the
        // adapter without a notification.
        this.items = itemList;
        notifyDataSetChanged();
    }

    public void removeAll() {
        setList(new ArrayList<T>());
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder
    {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        }
    }

}
