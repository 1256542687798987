/*
 * A popup with a year wheel and a month wheel, both starting at the current month; getSelectedDate
 * turns the two wheel values into one year-month string.
 */
package com.zalvobex.elabel.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import com.zalvobex.elabel.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a month: a year and a month wheel, applied with the confirm button.
 */
public class DatePopup extends BasePopup {
    private final NumberPicker year;
    private final NumberPicker month;

    public DatePopup(Context context, int height) {
        super(context, -1, height);
        Calendar now = Calendar.getInstance();
        year = getContentView().findViewById(R.id.np_year);
        // The year range runs from the current year minus 10 up to the current year, eleven values
        // in all, so no future year can be picked.
        year.setMinValue(now.get(Calendar.YEAR) - 10);
        year.setMaxValue(now.get(Calendar.YEAR));
        year.setValue(now.get(Calendar.YEAR));
        month = getContentView().findViewById(R.id.np_month);
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar.MONTH counts from 0, so 1 is added to match the wheel's range of 1 to 12.
        month.setValue(now.get(Calendar.MONTH) + 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_date;
    }

    /** The picked month as "yyyy-MM". */
    public String getSelectedDate() {
        // %02d pads the month to two digits, so March comes out as 03, and %04d pads the year to
        // four.
        return String.format(Locale.getDefault(), "%04d-%02d", year.getValue(), month.getValue());
    }
}
