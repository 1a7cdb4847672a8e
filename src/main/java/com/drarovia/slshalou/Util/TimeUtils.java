package com.drarovia.slshalou.Util;

/**
 * IDs for stored rows, taken from the clock.
 */
public class TimeUtils {
    private static long sLastID;

    /**
     * A new ID on every call: the current time in milliseconds, moved on by one when an ID for
     * that millisecond (or a later one) was already given out.
     */
    public static synchronized String createID() {
        sLastID = Math.max(System.currentTimeMillis(), sLastID + 1);
        return String.valueOf(sLastID);
    }
}
