/*
 * Boots the app under Robolectric as the manifest declares it, with the debuggable flag set,
 * builds and sets up the launcher activity, and prints the application class, that screen's class
 * and every row of each tab's grid.
 */
package com.drarovia.slshalou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brabevel.tablayout.YYTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Android's start of the app in Robolectric (the Application named by
 * the manifest, then its launcher activity), as a debug build, printing what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the launcher activity is built so its debug checks see a debug build.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so the manifest decides which activity starts.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Application: " + app.getClass().getName());
        // Marks a screen that finished itself during setup.
        System.out.println("Screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (closed)" : ""));
        YYTabLayout tabs = activity.findViewById(R.id.id_tb_line);
        ViewPager pager = activity.findViewById(R.id.id_view_pager);
        // Each child of the tab layout is taken to be a TextView holding the tab label, and tab i
        // to be the pager's child i.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("Tab " + ((TextView) tabs.getChildAt(i)).getText() + ":");
            GridView grid = pager.getChildAt(i).findViewById(R.id.id_gridview);
            ListAdapter adapter = grid.getAdapter();
            for (int row = 0; row < adapter.getCount(); row++) {
                // Rows of tab 0 are read from tv_name, rows of the other tabs from id_time.
                TextView text = adapter.getView(row, null, grid).findViewById(i == 0 ? R.id.tv_name : R.id.id_time);
                System.out.println("  " + text.getText());
            }
        }
    }
}
