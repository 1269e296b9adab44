package br.com.lanretix.lanretix.viewadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of a dialog list: each option with its icon on the left. icons[i] is the drawable of
 * options[i].
 */
public class DialogAdapter extends ArrayAdapter<String> {

    private final Integer[] icons;

    public DialogAdapter(Context context, String[] options, Integer[] icons) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, options);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);

        textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        // 12dp between the icon and the text.
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        textView.setCompoundDrawablePadding(padding);

        return textView;
    }
}
