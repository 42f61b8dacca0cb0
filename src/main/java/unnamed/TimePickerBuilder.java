/*
 * Fluent builder: each setter writes one field of a single PickerConfig and returns this, and
 * build() hands that same config object to a new TimePickerView. The config is created with the
 * builder, so calling build() twice gives two views holding one config. Setters called after
 * build() write to the config those views hold.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

/**
 * Collects the settings of a date/time picker and builds the TimePickerView.
 */
public class TimePickerBuilder {
    /**
     * Starts with PickerConfig's defaults; fields not set keep them, e.g. only the year, month and
     * day columns.
     */
    private final PickerConfig config = new PickerConfig();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        config.context = context;
        config.timeSelectListener = listener;
    }

    /** Shows the picker in this layout (it must hold the wheels, see pickerview_time). */
    public TimePickerBuilder setLayoutRes(int res, CustomLayoutListener listener) {
        config.layoutRes = res;
        config.customListener = listener;
        return this;
    }

    /**
     * Six flags in the order year, month, day, hour, minute, second; the array is stored, not
     * copied, so later changes to it reach the config.
     */
    public TimePickerBuilder setType(boolean[] type) {
        config.type = type;
        return this;
    }

    public TimePickerBuilder setTextSize(int size) {
        config.textSize = size;
        return this;
    }

    public TimePickerBuilder setItemsVisibleCount(int count) {
        config.itemsVisibleCount = count;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        config.lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerBuilder setCyclic(boolean cyclic) {
        config.cyclic = cyclic;
        return this;
    }

    /** Whether Back closes the picker. */
    public TimePickerBuilder setCancelable(boolean cancelable) {
        config.cancelable = cancelable;
        return this;
    }

    /**
     * Stored by reference, as are both range ends below.
     */
    public TimePickerBuilder setDate(Calendar date) {
        config.date = date;
        return this;
    }

    /**
     * Both ends are stored as given; nothing here checks that startDate comes before endDate.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        config.startDate = startDate;
        config.endDate = endDate;
        return this;
    }

    /**
     * Builds a new six-element array in column order; null labels are stored as given.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        config.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** Whether a tap outside the picker closes it. */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        config.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setDrawDivider(boolean draw) {
        config.drawDivider = draw;
        return this;
    }

    /**
     * Passes the config itself, not a copy, to the view.
     */
    public TimePickerView build() {
        return new TimePickerView(config);
    }
}
