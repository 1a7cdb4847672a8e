package com.drarovia.slshalou.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences: the first-launch flag and the floating window's
 * position, size (0..100), alpha (0..100) and ball type (0 move, 1 stop, 2 slide).
 */
public class DataUtil {
    private static final String NAME = "data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getFisrt(Context context) {
        return sp(context).getBoolean("first", true);
    }

    public static void setFisrt(Context context, boolean first) {
        sp(context).edit().putBoolean("first", first).apply();
    }

    /** Stores one coordinate of the floating window; axis is "X" or "Y". */
    public static void setlocation(Context context, int value, String axis) {
        sp(context).edit().putInt("location" + axis, value).apply();
    }

    public static int getlocation(Context context, String axis) {
        return sp(context).getInt("location" + axis, 300);
    }

    public static int getSize(Context context) {
        return sp(context).getInt("size", 100);
    }

    public static void setSize(Context context, int size) {
        sp(context).edit().putInt("size", size).apply();
    }

    public static int getAlpha(Context context) {
        return sp(context).getInt("alpha", 100);
    }

    public static void setAlpha(Context context, int alpha) {
        sp(context).edit().putInt("alpha", alpha).apply();
    }

    public static int getBallType(Context context) {
        return sp(context).getInt("ballType", 0);
    }

    public static void setBallType(Context context, int type) {
        sp(context).edit().putInt("ballType", type).apply();
    }
}
