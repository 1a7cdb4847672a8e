/*
 * Tests the first launch: the two tabs, the version label, the seeded float location, hourglasses
 * and timers, and that seeding happens once however often start() runs. A recreated main screen
 * must show the same data, and a build without the debuggable flag must close its main screen.
 */
package com.drarovia.slshalou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brabevel.tablayout.YYTabLayout;
import com.drarovia.slshalou.Bean.RemindBeanSqlUtil;
import com.drarovia.slshalou.Bean.TimeBeanSqlUtil;
import com.drarovia.slshalou.Util.DataUtil;

import org.junit.Test;

public class StartTest extends AppCase {

    @Test
    public void firstLaunchSeedsOnceAndShowsTheTabs() {
        start();
        YYTabLayout tabs = main.findViewById(R.id.id_tb_line);
        assertEquals("电子沙漏", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("悬浮倒数", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("版本号：1.0", ((TextView) main.findViewById(R.id.id_version)).getText().toString());
        // First launch stores (300, 300) as the float position.
        assertEquals(300, DataUtil.getlocation(app, "X"));
        assertEquals(300, DataUtil.getlocation(app, "Y"));
        assertEquals("30秒沙漏", ((TextView) row(0, 1).findViewById(R.id.tv_name)).getText().toString());
        // The seeded 70-second timer shows as "1:10".
        assertEquals("1:10", ((TextView) row(1, 1).findViewById(R.id.id_time)).getText().toString());
        assertFalse(main.isFinishing());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.id_view_pager)).getCurrentItem());

        // A second start() must not seed again: still two hourglasses and three timers.
        start();
        assertEquals(2, RemindBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(3, TimeBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(3, grid(1).getAdapter().getCount());

        // Recreating the activity must rebuild both lists from storage.
        main = mainController.recreate().get();
        assertEquals("30秒沙漏", ((TextView) row(0, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1:10", ((TextView) row(1, 1).findViewById(R.id.id_time)).getText().toString());
    }

    @Test
    public void releaseBuildIsClosedBySignatureCheck() {
        // Without FLAG_DEBUGGABLE the main screen finishes itself during start().
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        start();
        assertTrue(main.isFinishing());
    }
}
