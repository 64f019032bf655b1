/*
 * Static time helpers: a millisecond-precision timestamp string, Unix seconds, and a rate check
 * that shares one last-call time across all callers.
 */
package com.evlato.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

  public static Calendar calendar = Calendar.getInstance();

  private static SimpleDateFormat dateFormat =
      new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());

  public static  String formatNow(){
    return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault()).format(new Date());
  }

  public static long currentUnixSeconds() {
    return System.currentTimeMillis() / 1000;
  }

  private static long lastCallTime;

  /**
   * Every call records its time, even a throttled one; with a 500 ms interval, calls at 0, 300 and
   * 600 ms return false, true, true.
   */
  public static boolean isThrottled(long intervalInMillis){
    long currentTime = System.currentTimeMillis();
    boolean fast = (currentTime - lastCallTime) < intervalInMillis;
    lastCallTime  = currentTime;
    return fast;
  }
}
