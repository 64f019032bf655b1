/*
 * Builds a yyyyMMdd birthday string from an age: a positive age gives January 1 of the current
 * year minus that age, and any other age gives the epoch start.
 */
package com.braletor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    public static String getBirthday(int age) {
        Calendar calendar = Calendar.getInstance();
        if (age > 0) {
            int year = calendar.get(Calendar.YEAR);
            calendar.set(year - age, Calendar.JANUARY, 1);
        } else {
            calendar.setTimeInMillis(0);
        }
        java.text.SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(calendar.getTime());
    }

}
