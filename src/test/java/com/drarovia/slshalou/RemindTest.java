/*
 * Tests the hourglass tab: the card list that first launch seeds with "1分钟沙漏" and "30秒沙漏", the add
 * and edit screen with its checks and colour and style pickers, deletion, the full-screen player,
 * and the storage in RemindBeanSqlUtil. Changes made straight to storage reach the list only after
 * backToMain(), which is why tests call it before counting cards. Storage is keyed by remind id,
 * so adding the same id twice replaces the first entry. The full-screen test waits in real time
 * for a very short hourglass to finish.
 */
package com.drarovia.slshalou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brabevel.yyhourglassview.YYHourglassView;
import com.brabevel.yyviewsdklibrary.View.MyEditView;
import com.drarovia.slshalou.Activity.AddRemindActivity;
import com.drarovia.slshalou.Activity.FullActivity;
import com.drarovia.slshalou.Bean.RemindBean;
import com.drarovia.slshalou.Bean.RemindBeanSqlUtil;
import com.drarovia.slshalou.Util.TimeUtils;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class RemindTest extends AppCase {

    /**
     * Reads the name label of a card.
     */
    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
    }

    private static String text(AddRemindActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Presses a card's edit button on the first tab and returns the screen it opens.
     */
    private AddRemindActivity edit(int card) {
        row(0, card).findViewById(R.id.bt_edit).performClick();
        return opened(AddRemindActivity.class);
    }

    @Test
    public void listShowsCardsOrPlaceholder() {
        start();
        assertEquals(2, grid(0).getAdapter().getCount());
        assertEquals("1分钟沙漏", name(row(0, 0)));
        YYHourglassView hourglass = row(0, 1).findViewById(R.id.hourglass_view);
        assertEquals(1, (int) getField(hourglass, "mStyle"));
        assertEquals(Color.MAGENTA, (int) getField(hourglass, "mFillColor"));
        assertEquals(View.GONE, emptyView(0).getVisibility());

        // Deleting every stored card leaves the placeholder as the only thing to show.
        for (RemindBean bean : RemindBeanSqlUtil.getInstance().searchAll()) {
            RemindBeanSqlUtil.getInstance().delByID(bean.getRemindID());
        }
        backToMain();
        assertEquals(View.VISIBLE, emptyView(0).getVisibility());
    }

    @Test
    public void addChecksThenSavesNewCard() {
        start();
        // The add button sits in the first fragment's view, not in the activity layout.
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.bt_add_remind).performClick();
        AddRemindActivity add = opened(AddRemindActivity.class);
        assertEquals("", ((MyEditView) add.findViewById(R.id.id_edit_name)).getText());
        assertEquals("0毫秒", text(add, R.id.id_edit_time));
        assertTrue(((RadioButton) add.findViewById(R.id.bt_style_1)).isChecked());

        // Saving is refused twice: first for the empty name, then for the 0 ms time, and the
        // screen stays open.
        titleBar(add, 2);
        assertEquals("请输入名称！", toast());
        ((MyEditView) add.findViewById(R.id.id_edit_name)).setText("泡茶");
        titleBar(add, 2);
        assertEquals("请设置沙漏时间！", toast());
        assertFalse(add.isFinishing());

        click(add, R.id.id_edit_time);
        ((EditText) dialogView()).setText("45000");
        ok();
        assertEquals("45000毫秒", text(add, R.id.id_edit_time));
        click(add, R.id.id_border_color);
        // Colour entry 4 is blue: the choice goes to the preview's line colour and tints the
        // swatch with SRC_ATOP.
        pick(4);
        YYHourglassView preview = add.findViewById(R.id.id_hourglass_view);
        assertEquals(Color.BLUE, (int) getField(preview, "mLineColor"));
        // PorterDuffColorFilter compares equal on colour and mode.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) add.findViewById(R.id.id_border_color)).getColorFilter());
        click(add, R.id.id_fill_color);
        pick(3);
        assertEquals(Color.GREEN, (int) getField(preview, "mFillColor"));
        // The second style button stores style 1.
        click(add, R.id.bt_style_2);
        assertEquals(1, (int) getField(preview, "mStyle"));

        titleBar(add, 2);
        assertEquals("保存成功！", toast());
        assertTrue(add.isFinishing());
        backToMain();
        assertEquals(3, grid(0).getAdapter().getCount());
        assertEquals("泡茶", name(row(0, 2)));
        // The new card is appended third and keeps its 45000 ms time and style 1.
        RemindBean saved = RemindBeanSqlUtil.getInstance().searchAll().get(2);
        assertEquals(45000, saved.getTime());
        assertEquals(1, saved.getStyle());
    }

    @Test
    public void editChangesTheSameCard() {
        start();
        AddRemindActivity edit = edit(0);
        assertEquals("1分钟沙漏", ((MyEditView) edit.findViewById(R.id.id_edit_name)).getText());
        assertEquals("60000毫秒", text(edit, R.id.id_edit_time));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.bt_del).getVisibility());
        ((MyEditView) edit.findViewById(R.id.id_edit_name)).setText("一分钟");
        titleBar(edit, 2);
        backToMain();
        assertEquals(2, grid(0).getAdapter().getCount());
        assertEquals("一分钟", name(row(0, 0)));

        // Reopening the edit screen of the same card shows the name saved before.
        edit = edit(0);
        ((MyEditView) edit.findViewById(R.id.id_edit_name)).setText("两分钟");
        click(edit, R.id.bt_style_2);
        // Pausing and resuming the edit screen must keep the unsaved name and style choice.
        openedController.pause().resume();
        assertEquals("两分钟", ((MyEditView) edit.findViewById(R.id.id_edit_name)).getText());
        assertTrue(((RadioButton) edit.findViewById(R.id.bt_style_2)).isChecked());
    }

    @Test
    public void deleteRemovesCardsUntilPlaceholder() {
        start();
        AddRemindActivity edit = edit(0);
        click(edit, R.id.bt_del);
        assertTrue(edit.isFinishing());
        backToMain();
        assertEquals(1, grid(0).getAdapter().getCount());
        assertEquals("30秒沙漏", name(row(0, 0)));
        click(edit(0), R.id.bt_del);
        backToMain();
        assertEquals(View.VISIBLE, emptyView(0).getVisibility());
    }

    @Test
    public void fullScreenPlaysPausesRestartsAndCloses() throws Exception {
        start();
        // Card 1 is the 30-second hourglass with a cyan line colour.
        row(0, 1).findViewById(R.id.bt_full).performClick();
        FullActivity full = opened(FullActivity.class);
        YYHourglassView hourglass = full.findViewById(R.id.id_hourglass_view);
        assertEquals(30000L, (long) getField(hourglass, "mTotleTime"));
        assertEquals(Color.CYAN, (int) getField(hourglass, "mLineColor"));
        hourglass.performClick();
        assertTrue(getField(hourglass, "mPause"));
        hourglass.performClick();
        assertFalse(getField(hourglass, "mPause"));
        click(full, R.id.id_back);
        assertTrue(full.isFinishing());
        // Leaving the full screen sets the hourglass timer to null.
        assertNull(getField(hourglass, "mTimer"));

        // A 20 ms hourglass, so it completes almost at once; the seventh constructor argument is
        // the time, as the storage test shows.
        RemindBeanSqlUtil.getInstance().add(new RemindBean(null, "quick", "快", Color.BLACK, Color.RED, 0, 20, 0, false, false));
        backToMain();
        // Tapping the card itself also opens the full screen.
        row(0, 2).performClick();
        full = opened(FullActivity.class);
        hourglass = full.findViewById(R.id.id_hourglass_view);
        // Polls every 10 ms for at most about 2 seconds until the full screen reports completion.
        for (int i = 0; i < 200 && !(boolean) getField(full, "mIsComplete"); i++) {
            Thread.sleep(10);
        }
        assertTrue(getField(full, "mIsComplete"));
        // A click after completion restarts it: the completion flag is cleared and the hourglass
        // is not paused.
        hourglass.performClick();
        assertFalse(getField(full, "mIsComplete"));
        assertFalse(getField(hourglass, "mPause"));
        // Destroying the screen sets the timer to null as well.
        openedController.pause().stop().destroy();
        assertNull(getField(hourglass, "mTimer"));
    }

    @Test
    public void storageReplacesByRemindIdAndSurvivesRestart() {
        RemindBeanSqlUtil sql = RemindBeanSqlUtil.getInstance();
        // The second add has the same id "a", so it replaces the first and one entry remains.
        sql.add(new RemindBean(null, "a", "一", Color.BLACK, Color.RED, 0, 1000, 0, false, false));
        sql.add(new RemindBean(null, "a", "二", Color.BLUE, Color.RED, 1, 2000, 0, false, false));
        assertEquals(1, sql.searchAll().size());
        assertNull(sql.searchByID("unknown"));

        // Clearing the singleton makes getInstance build a new instance, which must read "二", blue
        // and 2000 back from storage.
        ReflectionHelpers.setStaticField(RemindBeanSqlUtil.class, "sInstance", null);
        RemindBean bean = RemindBeanSqlUtil.getInstance().searchByID("a");
        assertEquals("二", bean.getRemindName());
        assertEquals(Color.BLUE, bean.getLineColor());
        assertEquals(2000, bean.getTime());
    }

    @Test
    public void createIdIsNewOnEveryCall() {
        Set<String> ids = new HashSet<>();
        // 1000 calls in a tight loop must give 1000 distinct ids.
        for (int i = 0; i < 1000; i++) {
            ids.add(TimeUtils.createID());
        }
        assertEquals(1000, ids.size());
    }
}
