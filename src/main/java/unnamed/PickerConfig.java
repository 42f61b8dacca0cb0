/*
 * Mutable holder of picker settings with public fields and defaults; the builder writes one
 * instance and passes that same object to the view that reads it.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Settings of a picker popup, filled by TimePickerBuilder and read by BasePickerPopup and
 * TimePickerView.
 */
public class PickerConfig {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomLayoutListener customListener;
    /** Columns shown: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /**
     * Six slots in the same order as type; each stays null until setLabel replaces the whole
     * array.
     */
    public String[] labels = new String[6];
    public int textSize = 18;
    public int itemsVisibleCount = 9;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cyclic;
    public boolean drawDivider = true;
    public boolean cancelable = true;
    public boolean outSideCancelable = true;
    public boolean isDialog;
    public int backgroundColor = -1;
    public ViewGroup decorView;
}
