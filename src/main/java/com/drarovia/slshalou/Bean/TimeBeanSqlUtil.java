/*
 * Keeps countdown timers in table timer of time.db. add inserts or replaces by row _id, searchAll
 * returns every timer oldest first, and delByID removes rows by the time string, not by _id.
 */
package com.drarovia.slshalou.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarovia.slshalou.AD.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored countdown timers in SQLite.
 */
public class TimeBeanSqlUtil extends SQLiteOpenHelper {
    private static TimeBeanSqlUtil sInstance;
    private final Context mContext;

    private TimeBeanSqlUtil(Context context) {
        super(context, "time.db", null, 1);
        mContext = context;
    }

    /** One instance for the running application. */
    public static synchronized TimeBeanSqlUtil getInstance() {
        // Same rule as the reminder store: rebuilt whenever MyApp's context differs from the one
        // it was made with.
        if (sInstance == null || sInstance.mContext != MyApp.getContext()) {
            sInstance = new TimeBeanSqlUtil(MyApp.getContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time is not unique, so several rows may share one time value.
        db.execSQL("CREATE TABLE timer (_id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, "
                + "hour INTEGER, min INTEGER, second INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the timer; a bean read from storage (it has an id) replaces its own row. */
    public void add(TimeBean bean) {
        ContentValues values = new ContentValues();
        // A null id lets SQLite assign a new _id; a stored id points the insert at that row.
        values.put("_id", bean.id);
        values.put("time", bean.getTime());
        values.put("hour", bean.getHour());
        values.put("min", bean.getMin());
        values.put("second", bean.getSecond());
        // CONFLICT_REPLACE deletes the row holding the same _id and writes this one, so editing a
        // timer read from storage keeps its _id; the returned row id, or -1 on failure, goes back
        // into the bean.
        bean.id = getWritableDatabase().insertWithOnConflict("timer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<TimeBean> searchAll() {
        List<TimeBean> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("timer", null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                list.add(new TimeBean(c.getLong(0), c.getString(1), c.getInt(2), c.getInt(3), c.getInt(4)));
            }
        }
        return list;
    }

    /** Deletes the timers whose time value is that one. */
    public void delByID(String time) {
        getWritableDatabase().delete("timer", "time = ?", new String[]{time});
    }
}
