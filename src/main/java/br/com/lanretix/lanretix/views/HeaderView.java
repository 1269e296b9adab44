/*
 * The view inflates view_header into itself as a vertical LinearLayout and keeps its title and
 * subtitle views. The one-argument bindTo hides the subtitle and the two-argument one shows it.
 */
package br.com.lanretix.lanretix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;

/**
 * A title with an optional subtitle under it, as shown in the toolbar of collapsing headers.
 */
public class HeaderView extends LinearLayout {

    private TextView title;
    private TextView subtitle;

    /**
     * For views created in code, this passes null attributes to the inflating constructor.
     */
    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This attaches the layout to this view, so the findViewById lookups below can find both
        // views; it must run before them.
        LayoutInflater.from(context).inflate(R.layout.view_header, this);
        title = (TextView) findViewById(R.id.header_title);
        subtitle = (TextView) findViewById(R.id.header_subtitle);
    }

    /**
     * Shows the title alone.
     */
    public void bindTo(String title) {
        this.title.setText(title);
        this.subtitle.setVisibility(View.GONE);
    }

    public void bindTo(String title, String subtitle) {
        this.title.setText(title);
        this.subtitle.setText(subtitle);
        // The subtitle is made visible again because an earlier one-argument bindTo may have
        // hidden it.
        this.subtitle.setVisibility(View.VISIBLE);
    }
}
