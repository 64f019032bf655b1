/*
 * Builds a yyyyMMdd birth date from an age: age 30 gives January 1 thirty years before the current
 * year, while zero or negative ages fall back to the epoch instant.
 */
package com.braletor.lib_billing.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
    public static String getBirthday(int age) {
        Calendar calendar = Calendar.getInstance();
        if (age > 0) {
            calendar.set(calendar.get(Calendar.YEAR) - age, Calendar.JANUARY, 1);
        } else {
            //此处为1970/1/1
            calendar.setTimeInMillis(0L);
        }

        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }
}
