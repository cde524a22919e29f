/*
 * Converts between the device clock and epoch-second strings, using the device's default time zone
 * and locale for dates.
 */
package com.weldatra.sharesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeStampUtil {

    /**
     * Seconds since the epoch, as text.
     */
    public static String getTimeStamp() {
        // Integer division truncates, e.g. 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Formats epoch seconds (e.g. a gift's start_time) as "yyyy-MM-dd". Null gives "", text that
     * is not a number is returned as it is.
     */
    public static String getFormatedTimetod(String time) {
        if (time == null) {
            return "";
        }
        try {
            // trim lets surrounding spaces through, e.g. " 86400 ".
            long seconds = Long.parseLong(time.trim());
            // Seconds are scaled to milliseconds for Date, and the day is taken in the default
            // time zone, so 86400 shows as 1970-01-02 in UTC.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
