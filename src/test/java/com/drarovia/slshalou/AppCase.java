/*
 * Base for Robolectric tests on a 360 by 640 dp xhdpi screen: it marks the app debuggable before
 * each test, starts MainActivity, and offers helpers that tap views, title bars and dialog
 * buttons, read the main screen's tab grids, find the floating overlay window and read the latest
 * toast. Each tap helper drains the main looper afterwards so posted work has run before a test
 * checks anything. opened takes the intent the last tap started and builds that activity as
 * Android would.
 */
package com.drarovia.slshalou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import com.drarovia.slshalou.AD.MyApp;
import com.drarovia.slshalou.Activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the app as a debug build and walks its screens the way a user taps through them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppCase {
    /**
     * The Robolectric application, which is MyApp, so its overlay and activity list can be
     * inspected.
     */
    protected MyApp app;
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;
    protected ActivityController<? extends Activity> openedController;

    @Before
    public void debugBuild() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Set before start so DebugUtli.isDebugVersion sees a debug build.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    protected MainActivity start() {
        // setup drives create, start, post-create, resume and visible, leaving the screen as a
        // user would see it.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        return main;
    }

    /** Back on the main screen: it resumes and its tabs reload. */
    protected void backToMain() {
        mainController.pause().resume();
        idle();
    }

    /** Opens the screen that the last tap started, as Android would. */
    protected <T extends Activity> T opened(Class<T> type) {
        // Takes the next started intent off Robolectric's queue, so each call consumes one; the
        // assert fails when the tap opened a different screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        openedController = controller;
        return controller.get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the title bar's back (0), title (1) or menu (2). */
    protected static void titleBar(Activity activity, int part) {
        ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(part).performClick();
        idle();
    }

    protected GridView grid(int tab) {
        // tab indexes the fragment manager's list of fragments.
        return main.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.id_gridview);
    }

    protected View emptyView(int tab) {
        return main.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.id_empty);
    }

    protected View row(int tab, int position) {
        GridView grid = grid(tab);
        // Builds a fresh row view with no convertView, so reading it does not depend on what the
        // grid has laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** The floating window over other apps, or null. */
    protected ViewGroup floatWindow() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            // Picks the overlay-type window, the kind MyApp.show adds, from all windows
            // Robolectric tracks.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    protected static AlertDialog dialog() {
        // The dialog shown last anywhere in the test, so press and pick act on the one opened most
        // recently.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static View dialogView() {
        return shadowOf(dialog()).getView();
    }

    protected static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    protected static void ok() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    protected static void pick(int item) {
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, such as posted clicks and dialog results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
