/*
 * Shows a five-dot signal indicator inflated from partial_signal_strength, where setType switches
 * all five dots together between empty and filled, with no partial levels. Both constructors run
 * the same inflation.
 */
package com.rendador.inotyos10.views.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendador.inotyos10.R;

public class PartialSignalView extends LinearLayout {

    /**
     * All five dots always get the same drawable.
     */
    private ImageView dot1;

    private ImageView dot2;

    private ImageView dot3;

    private ImageView dot4;

    private ImageView dot5;

    public PartialSignalView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    /**
     * This is the constructor the layout inflater calls when the view is declared in XML.
     */
    public PartialSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflaterService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Without an inflater nothing is inflated and the dot fields stay null.
        if (inflaterService != null) {
            inflaterService.inflate(R.layout.partial_signal_strength, this);

            // The dots are looked up whichever constructor built the view.
            dot1 = (ImageView) findViewById(R.id.imv_partial_signal_strength__dot1);
            dot2 = (ImageView) findViewById(R.id.imv_partial_signal_strength__dot2);
            dot3 = (ImageView) findViewById(R.id.imv_partial_signal_strength__dot3);
            dot4 = (ImageView) findViewById(R.id.imv_partial_signal_strength__dot4);
            dot5 = (ImageView) findViewById(R.id.imv_partial_signal_strength__dot5);
        }
    }

    /**
     * Type 0 empties every dot; any other value, negative ones included, fills all five, so type 1
     * and type 4 look the same.
     */
    public void setType(int type) {
        if (type == 0) {
            dot1.setImageResource(R.drawable.ic_signal_empty);
            dot2.setImageResource(R.drawable.ic_signal_empty);
            dot3.setImageResource(R.drawable.ic_signal_empty);
            dot4.setImageResource(R.drawable.ic_signal_empty);
            dot5.setImageResource(R.drawable.ic_signal_empty);
        } else {
            dot1.setImageResource(R.drawable.ic_signal_fill);
            dot2.setImageResource(R.drawable.ic_signal_fill);
            dot3.setImageResource(R.drawable.ic_signal_fill);
            dot4.setImageResource(R.drawable.ic_signal_fill);
            dot5.setImageResource(R.drawable.ic_signal_fill);
        }
    }
}
