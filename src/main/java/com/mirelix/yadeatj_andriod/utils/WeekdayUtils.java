package com.mirelix.yadeatj_andriod.utils;

import java.util.Calendar;

/**
 * Weekday names for the history tab's date strip.
 */
public class WeekdayUtils {

    /** The weekday of a "yyyyMMdd" date as one character, 一 to 日. */
    public static String getChineseWeekday(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
                Integer.parseInt(date.substring(6, 8)));
        return String.valueOf("日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1));
    }
}
