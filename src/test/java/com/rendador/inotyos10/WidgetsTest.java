/*
 * Inflates three app layouts and checks which font asset each named text view was given. It then
 * drives MyCheckBoxView through setChecked, once on the instance inside MainActivity's layout and
 * once on one built in code, and checks which drawable PartialSignalView shows after setType.
 */
package com.rendador.inotyos10;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendador.inotyos10.views.others.PartialSignalView;
import com.rendador.inotyos10.views.widgets.MyCheckBoxView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void fontWidgetsLoadTheirFontsAndCheckBoxShowsTitleAndTick() {
        // setup() runs the activity through create, start and resume, so its content view exists
        // when chk_main__service is looked up below.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View window = inflater.inflate(R.layout.window_notify, null);
        View today = inflater.inflate(R.layout.partial_today, null);
        View footer = inflater.inflate(R.layout.partial_today_footer, null);

        assertEquals("fonts/osnormal.ttf", font(window, R.id.txv_window__carrier));
        assertEquals("fonts/osbold.ttf", font(window, R.id.txv_window__clock));
        assertEquals("fonts/oslight.ttf", font(today, R.id.txv_partial_today__event));
        assertEquals("fonts/osnormal.ttf", font(footer, R.id.btn_partial_today_fotter__clear_all));

        MyCheckBoxView row = activity.findViewById(R.id.chk_main__service);
        TextView title = row.findViewById(R.id.txv_partial_checkbox__title);
        View tick = row.findViewById(R.id.imv_partial_checkbox__checked);
        assertEquals(activity.getString(R.string.str_service), title.getText().toString());
        // The tick starts hidden and follows setChecked both ways; when unchecked the expected
        // value is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, tick.getVisibility());
        row.setChecked(true);
        assertEquals(View.VISIBLE, tick.getVisibility());
        row.setChecked(false);
        assertEquals(View.INVISIBLE, tick.getVisibility());

        // Even built without XML attributes, the widget inflates its own tick view, since the
        // lookup below finds it.
        MyCheckBoxView built = new MyCheckBoxView(activity);
        built.setChecked(true);
        assertEquals(View.VISIBLE, built.findViewById(R.id.imv_partial_checkbox__checked).getVisibility());
        PartialSignalView signal = new PartialSignalView(activity);
        signal.setType(1);
        ImageView dot = signal.findViewById(R.id.imv_partial_signal_strength__dot5);
        // getCreatedFromResId gives the resource the drawable was loaded from, so this checks that
        // type 1 puts ic_signal_fill on the fifth dot.
        assertEquals(R.drawable.ic_signal_fill, shadowOf(dot.getDrawable()).getCreatedFromResId());
    }

    /** The asset that the widget's typeface was created from. */
    private static String font(View root, int id) {
        // The id must belong to a TextView or a subclass such as Button, or this cast throws
        // ClassCastException.
        Typeface typeface = ((TextView) root.findViewById(id)).getTypeface();
        // Robolectric's typeface shadow records how the typeface was made; for one created from an
        // asset, the family name is the asset path that the assertions compare.
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }
}
