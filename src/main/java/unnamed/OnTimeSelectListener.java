/*
 * A single callback that receives the chosen Date along with a View.
 */
package unnamed;

import android.view.View;

import java.util.Date;

/**
 * Hears the date chosen in a TimePickerView.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
