/*
 * Keeps hourglass reminders in table remind of remind.db, addressed for lookup and delete by the
 * string remindID rather than the row _id. add writes by update-then-insert, and every read goes
 * through search, which turns each row back into a RemindBean in insertion order.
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
 * The stored reminders, one row per remindID, in SQLite.
 */
public class RemindBeanSqlUtil extends SQLiteOpenHelper {
    private static RemindBeanSqlUtil sInstance;
    private final Context mContext;

    private RemindBeanSqlUtil(Context context) {
        super(context, "remind.db", null, 1);
        mContext = context;
    }

    /** One instance for the running application. */
    public static synchronized RemindBeanSqlUtil getInstance() {
        // Rebuilt when MyApp holds a different application context than the one it was made with;
        // synchronized so two threads cannot each make one.
        if (sInstance == null || sInstance.mContext != MyApp.getContext()) {
            sInstance = new RemindBeanSqlUtil(MyApp.getContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // remindID is UNIQUE, so two rows can never share one; the column order here is the order
        // search reads by index.
        db.execSQL("CREATE TABLE remind (_id INTEGER PRIMARY KEY AUTOINCREMENT, remindID TEXT UNIQUE, "
                + "remindName TEXT, lineColor INTEGER, fillColor INTEGER, style INTEGER, time INTEGER, "
                + "count INTEGER, open INTEGER, loop INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the reminder; one with the remindID of a stored one replaces it in place. */
    public void add(RemindBean bean) {
        ContentValues values = new ContentValues();
        values.put("remindID", bean.remindID);
        values.put("remindName", bean.remindName);
        values.put("lineColor", bean.lineColor);
        values.put("fillColor", bean.fillColor);
        values.put("style", bean.style);
        values.put("time", bean.time);
        values.put("count", bean.count);
        // Booleans are stored as SQLite integers 1 and 0 and read back with != 0.
        values.put("open", bean.open);
        values.put("loop", bean.loop);
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed: 1 for a known remindID, 0 for a new one,
        // which only then is inserted; the bean's id is set just on insert.
        if (db.update("remind", values, "remindID = ?", new String[]{bean.remindID}) == 0) {
            bean.id = db.insert("remind", null, values);
        }
    }

    public List<RemindBean> searchAll() {
        return search(null, null);
    }

    /** The reminder with that remindID, or null when none is stored. */
    public RemindBean searchByID(String remindID) {
        List<RemindBean> list = search("remindID = ?", new String[]{remindID});
        return list.isEmpty() ? null : list.get(0);
    }

    public void delByID(String remindID) {
        getWritableDatabase().delete("remind", "remindID = ?", new String[]{remindID});
    }

    private List<RemindBean> search(String selection, String[] args) {
        List<RemindBean> list = new ArrayList<>();
        // Ordered by _id, oldest first; try-with-resources closes the cursor even when reading a
        // row throws.
        try (Cursor c = getReadableDatabase().query("remind", null, selection, args, null, null, "_id")) {
            while (c.moveToNext()) {
                // Indices follow the CREATE TABLE order, because a query with null columns returns
                // all of them in that order.
                list.add(new RemindBean(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3),
                        c.getInt(4), c.getInt(5), c.getLong(6), c.getInt(7), c.getInt(8) != 0, c.getInt(9) != 0));
            }
        }
        return list;
    }
}
