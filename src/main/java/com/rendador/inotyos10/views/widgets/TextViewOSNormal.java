/*
 * A TextView that, in each of its constructors, loads fonts/osnormal.ttf from the app assets and
 * sets it as the typeface. createFromAsset runs once per instance, so every new view reads the
 * font file again.
 */
package com.rendador.inotyos10.views.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewOSNormal extends TextView {

    public TextViewOSNormal(Context context) {
        super(context);
        setType(context);
    }

    public TextViewOSNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public TextViewOSNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    private void setType(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/osnormal.ttf");
        this.setTypeface(tf);
    }
}
