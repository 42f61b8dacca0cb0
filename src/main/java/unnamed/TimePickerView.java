/*
 * Builds a wheel date picker inside the popup's content container and reads the chosen date back
 * from it. The constructor inflates the layout before the six initWheel calls, because each call
 * finds its WheelView by id in that layout. initWheel fills wheels and firstValues for one column.
 * confirmSelection turns each wheel's index back into a value as firstValues[i] plus the index.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.R;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Date/time picker popup: one wheel per column the config's type shows (year, month, day, hour,
 * minute, second), set to the config's date and limited to its range. Its layout is the config's
 * own (which must include pickerview_time) or pickerview_time itself.
 */
public class TimePickerView extends BasePickerPopup {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] WHEEL_IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    private final WheelView[] wheels = new WheelView[6];
    private final int[] firstValues = new int[6];
    private final Calendar date;

    TimePickerView(PickerConfig config) {
        super(config.context);
        this.config = config;
        initViews();
        initAnimations();
        LayoutInflater inflater = LayoutInflater.from(config.context);
        if (config.customListener == null) {
            inflater.inflate(R.layout.pickerview_time, contentContainer);
        } else {
            config.customListener.customLayout(inflater.inflate(config.layoutRes, contentContainer));
        }
        // Cloned so the caller's Calendar stays untouched. With no date in the config, the picker
        // opens on the current time and the year span centres on it.
        date = (Calendar) (config.date != null ? config.date : Calendar.getInstance()).clone();
        for (int i = 0; i < 6; i++) {
            initWheel(i);
        }
        setOutsideTouchable(config.outSideCancelable);
    }

    /** Shown value of a field: months count from 1. */
    private static int valueOf(Calendar c, int i) {
        return c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    /** The range is the config's when the larger fields of its start and end agree, else the field's full span. */
    private void initWheel(int i) {
        WheelView wheel = (WheelView) findViewById(WHEEL_IDS[i]);
        wheels[i] = wheel;
        wheel.setVisibility(config.type[i] ? View.VISIBLE : View.GONE);
        Calendar start = config.startDate;
        Calendar end = config.endDate;
        // A column takes the config's bounds only when both bounds exist and every larger column
        // agrees. With start 2020-03-05 and end 2020-03-20, year and month give 2020..2020 and
        // 3..3, day gives 5..20, and hour falls back to 0..23 because the days differ.
        boolean sameAbove = start != null && end != null;
        for (int j = 0; j < i && sameAbove; j++) {
            sameAbove = valueOf(start, j) == valueOf(end, j);
        }
        int min;
        int max;
        if (sameAbove) {
            min = valueOf(start, i);
            max = valueOf(end, i);
        } else if (i == 0) {
            min = date.get(Calendar.YEAR) - 100;
            max = date.get(Calendar.YEAR) + 100;
        } else {
            min = i == 1 || i == 2 ? 1 : 0;
            max = i == 1 ? 12 : i == 2 ? date.getActualMaximum(Calendar.DAY_OF_MONTH) : i == 3 ? 23 : 59;
        }
        firstValues[i] = min;
        wheel.setAdapter(new NumberAdapter(min, max));
        // The start item clamps the date into the range. With days 5..20, a date on the 25th gives
        // min(20, 25) - 5 = 15, which shows 20. A date on the 2nd gives max(0, -3) = 0, which
        // shows 5.
        wheel.setCurrentItem(Math.max(0, Math.min(max, valueOf(date, i)) - min));
        wheel.setCyclic(config.cyclic);
        wheel.setLabel(config.labels[i]);
        wheel.setTextSize(config.textSize);
        wheel.setItemsVisibleCount(config.itemsVisibleCount);
        wheel.setLineSpacingMultiplier(config.lineSpacingMultiplier);
        if (!config.drawDivider) wheel.setDividerColor(Color.TRANSPARENT);
    }

    /**
     * Confirms the choice: hands the date on the wheels to the OnTimeSelectListener. The columns
     * that are hidden keep the config's date.
     */
    public void confirmSelection() {
        Calendar chosen = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            if (!config.type[i]) continue;
            // Reverses the start item: index 15 over a first value of 5 gives day 20. The month is
            // stored back 0-based, so the wheel's 3 becomes Calendar value 2.
            int value = firstValues[i] + wheels[i].getCurrentItem();
            chosen.set(FIELDS[i], i == 1 ? value - 1 : value);
        }
        if (config.timeSelectListener != null) {
            config.timeSelectListener.onTimeSelect(chosen.getTime(), contentContainer);
        }
    }

    /**
     * Wheel items are the consecutive integers min..max inclusive, so 1..12 gives 12 items, and
     * indexOf undoes getItem.
     */
    private static class NumberAdapter implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int indexOf(Integer item) {
            return item - min;
        }
    }
}
