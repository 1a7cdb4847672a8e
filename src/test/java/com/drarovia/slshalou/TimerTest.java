/*
 * Tests the countdown tab: how each stored time is written on its row, the add and edit dialog
 * with three pickers, the row menu with start, edit and delete, and the two checks made before a
 * countdown floats. Times drop the leading parts that are zero and pad nothing: 50 s is "50", 70 s
 * "1:10", 2 h 0 min 5 s "2:0:5". Edits and deletes write to TimeBeanSqlUtil, and some tests call
 * start() again to check the change was stored.
 */
package com.drarovia.slshalou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brabevel.yycountdownsdk.YYCountdownView;
import com.drarovia.slshalou.Bean.TimeBean;
import com.drarovia.slshalou.Bean.TimeBeanSqlUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

public class TimerTest extends AppCase {

    private static String time(View row) {
        return ((TextView) row.findViewById(R.id.id_time)).getText().toString();
    }

    /** Checks the time dialog's title and values, then sets new ones and confirms. */
    private static void setTime(String title, int[] shown, int... time) {
        assertEquals(title, shadowOf(dialog()).getTitle().toString());
        ViewGroup pickers = (ViewGroup) dialogView();
        // The pickers are hours, minutes and seconds in that order, so {0, 1, 10} is the 70-second
        // timer.
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = (NumberPicker) pickers.getChildAt(i);
            assertEquals(shown[i], picker.getValue());
            picker.setValue(time[i]);
        }
        ok();
    }

    /**
     * Taps a countdown row and picks a menu entry: 0 starts, 1 edits, 2 deletes.
     */
    private View menu(int position, int item) {
        View row = row(1, position);
        row.performClick();
        pick(item);
        return row;
    }

    @Test
    public void listReadsEachTimeForm() {
        // Added before start(): a timer of 2 h 0 min 5 s, which the list shows first, ahead of the
        // three seeded ones.
        TimeBeanSqlUtil.getInstance().add(new TimeBean(null, "x", 2, 0, 5));
        start();
        assertEquals("50", time(row(1, 1)));
        assertEquals("1:10", time(row(1, 2)));
        // Minutes with zero seconds show the seconds unpadded, as "5:0".
        assertEquals("5:0", time(row(1, 3)));
        assertEquals("2:0:5", time(row(1, 0)));
        assertEquals(View.GONE, emptyView(1).getVisibility());
    }

    @Test
    public void addStoresNewTimer() {
        start();
        // Uses this file's click(View), which idles after the press.
        click(main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.bt_add_remind));
        setTime("添加倒计时", new int[]{0, 0, 50}, 0, 2, 30);
        assertEquals(4, grid(1).getAdapter().getCount());
        assertEquals("2:30", time(row(1, 3)));
    }

    /**
     * Overloads the click taking a screen and an id with one that takes the view itself.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void rowMenuEditsInPlace() {
        start();
        View row = row(1, 1);
        row.performClick();
        assertArrayEquals(new CharSequence[]{"开始倒计时", "编辑时间", "删除该项"}, shadowOf(dialog()).getItems());
        pick(1);
        // Setting one hour gives "1:0:0" on the same row at once, and again after start() reloads
        // the list.
        setTime("编辑倒计时", new int[]{0, 1, 10}, 1, 0, 0);
        assertEquals("1:0:0", time(row));
        start();
        assertEquals(3, grid(1).getAdapter().getCount());
        assertEquals("1:0:0", time(row(1, 1)));
    }

    @Test
    public void rowMenuDeletesOnlyThatTimerUntilPlaceholder() {
        start();
        // The first two rows are set to 9 s so that, after deleting row 0, the "9" now in row 0
        // shows the edited second row moved up.
        menu(0, 1);
        setTime("编辑倒计时", new int[]{0, 0, 50}, 0, 0, 9);
        menu(1, 1);
        setTime("编辑倒计时", new int[]{0, 1, 10}, 0, 0, 9);
        menu(0, 2);
        assertEquals(2, TimeBeanSqlUtil.getInstance().searchAll().size());
        assertEquals("9", time(row(1, 0)));
        menu(0, 2);
        menu(0, 2);
        assertEquals(0, TimeBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(View.VISIBLE, emptyView(1).getVisibility());
    }

    @Test
    public void startNeedsOverlayPermissionThenNetwork() {
        start();
        row(1, 1).findViewById(R.id.bt_start).performClick();
        assertEquals("请先打开悬浮权限！", toast());
        // Without overlay permission the app sends the user to this package's overlay permission
        // page.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.drarovia.slshalou", settings.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the start entry shows a toast and floats nothing; the saved info
        // is put back afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        menu(1, 0);
        assertEquals("请先打开网络", toast());
        assertNull(floatWindow());

        shadowOf(network).setActiveNetworkInfo(connected);
        row(1, 1).findViewById(R.id.bt_start).performClick();
        assertTrue(floatWindow().getChildAt(0) instanceof YYCountdownView);
    }
}
