package com.mirelix.yadeatj_andriod.View;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A date picker for a year and a month: the day spinner is hidden, the day passed in is kept.
 */
public class YearMonthDialog extends DatePickerDialog {

    public YearMonthDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int day) {
        super(context, theme, listener, year, month, day);
        View dayPicker = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (dayPicker != null) {
            dayPicker.setVisibility(View.GONE);
        }
    }
}
