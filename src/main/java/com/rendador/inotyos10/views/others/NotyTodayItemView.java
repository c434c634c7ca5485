/*
 * Builds a card for one app: an icon, a title and a container of rows, inflated from
 * item_noty_today_view. Rows reach the container through addView or addItemView, and the title is
 * kept as a string so ToDayPartial can group rows by it.
 */
package com.rendador.inotyos10.views.others;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendador.inotyos10.R;
import com.rendador.inotyos10.views.widgets.TextViewOSNormal;

public class NotyTodayItemView extends LinearLayout {
    private ImageView iconView;
    private TextViewOSNormal titleView;
    private LinearLayout itemsContainer;

    /**
     * Null until setTitle runs; getTitle returns this string, not the label's text.
     */
    private String title;

    public NotyTodayItemView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflaterService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no inflater nothing is inflated and the three child fields stay null.
        if (inflaterService != null) {
            inflaterService.inflate(R.layout.item_noty_today_view, this);

            iconView = (ImageView) findViewById(R.id.imv_item_noty_today_view__icon);
            titleView = (TextViewOSNormal) findViewById(R.id.txv_item_noty_today_view__title);
            itemsContainer = (LinearLayout) findViewById(R.id.lnl_item_noty_today_view__add_item);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setIconDrawable(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    // Child views go into the item container, not into this layout itself
    @Override
    public void addView(View view) {
        // Only this single-argument overload is redirected; the other addView overloads still add
        // to this layout itself.
        this.itemsContainer.addView(view);
    }

    /**
     * Same effect as addView; ToDayPartial uses it for the dividers between rows.
     */
    public void addItemView(View view) {
        this.itemsContainer.addView(view);
    }
}
