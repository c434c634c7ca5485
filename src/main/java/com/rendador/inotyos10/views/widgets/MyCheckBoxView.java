/*
 * A compound row that inflates partial_checkbox into itself and finds its title text and check
 * icon. When created from XML, it sets the title from the ItemcheckBox title attribute. setChecked
 * only shows or hides the icon; no checked state is stored.
 */
package com.rendador.inotyos10.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendador.inotyos10.R;

public class MyCheckBoxView extends RelativeLayout{

    private TextViewOSNormal titleView;
    private ImageView checkedIcon;

    public MyCheckBoxView(Context context){
        super(context);
        // Code-created instances pass no attributes, so their title stays as set in the inflated
        // layout.
        initView(context, null, 0);
    }

    public MyCheckBoxView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null){
            // Inflating with this as root attaches the inflated views as children of this layout.
            inflater.inflate(R.layout.partial_checkbox, this);
            // The title and icon are looked up for every view; only XML gives a title.
            titleView = (TextViewOSNormal) findViewById(R.id.txv_partial_checkbox__title);
            checkedIcon = (ImageView) findViewById(R.id.imv_partial_checkbox__checked);
            if (attrs != null){
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ItemcheckBox);
                // When the title is absent the text is null and shows as empty.
                final String title = typedArray.getString(R.styleable.ItemcheckBox_title);
                typedArray.recycle();

                titleView.setText(title);
            }
        }
    }

    public void setChecked(boolean isChecked){
        if(isChecked){
            checkedIcon.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the icon's space, so the title does not shift when the box is
            // toggled.
            checkedIcon.setVisibility(View.INVISIBLE);
        }
    }

}
