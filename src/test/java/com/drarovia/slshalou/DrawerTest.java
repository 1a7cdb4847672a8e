/*
 * Drives the main screen's drawer buttons through Robolectric and checks what each one leads to: a
 * started screen or intent, a dialog, a toast, or the floating window going away. next() pops the
 * app's started intents in order, so each assertion consumes one launch and a null means nothing
 * further was started. Tests that expect the device id in output put ANDROID_ID into secure
 * settings before start(), so the app reads it while starting. The last test clears the debuggable
 * flag and starts again to check that the logo long press is refused.
 */
package com.drarovia.slshalou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarovia.slshalou.Activity.SettingActivity;
import com.drarovia.slshalou.Activity.WebViewActivity;
import com.drarovia.slshalou.Activity.slshalouYYUserActivity001;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

public class DrawerTest extends AppCase {

    /**
     * Robolectric keeps started intents in a queue: each call removes the oldest, and it returns
     * null once the queue is empty.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String dialogTitle() {
        return shadowOf(dialog()).getTitle().toString();
    }

    /**
     * Opens a drawer page, checks the title and the URL it loaded, then leaves through the title
     * bar's first child, which must finish the web screen.
     */
    private void page(int id, String title, String url) {
        click(main, id);
        WebViewActivity web = opened(WebViewActivity.class);
        // The title text is the second child of the title bar layout.
        assertEquals(title, ((TextView) ((ViewGroup) web.findViewById(R.id.id_title_bar)).getChildAt(1)).getText().toString());
        // The shadow records the URL handed to the WebView without fetching it.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.id_web_view)).getLastLoadedUrl());
        titleBar(web, 0);
        assertTrue(web.isFinishing());
    }

    @Test
    public void titleBarOpensDrawerAndSettings() {
        start();
        titleBar(main, 0);
        DrawerLayout drawer = main.findViewById(R.id.id_drawlayout);
        // Runs the main looper one second ahead so the callbacks posted by the open animation get
        // their turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the slide is driven by drawing, which Robolectric does not do
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The third child of the title bar must start SettingActivity.
        titleBar(main, 2);
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void servicePagesLoadFromHost() {
        start();
        // Both pages are served from localhost:8080; only the file name differs.
        page(R.id.id_server, "《服务协议》", "http://localhost:8080/server.html");
        page(R.id.id_private, "《隐私政策》", "http://localhost:8080/private.html");
    }

    @Test
    public void updateOpensMarketOrNothing() {
        start();
        click(main, R.id.id_bt_update);
        Intent market = next();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.drarovia.slshalou", market.getDataString());
        // From here on Robolectric resolves intents against installed apps, and none handles
        // market links, so the second press must start nothing.
        shadowOf(app).checkActivities(true);
        click(main, R.id.id_bt_update);
        assertNull(next());
    }

    @Test
    public void feedbackMailCarriesPhoneInfo() {
        // Set before start() so the app picks up "a1b2c3" as the user information.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        start();
        click(main, R.id.id_bt_quetion);
        assertEquals("问题反馈", dialogTitle());
        // The negative button closes the dialog without sending any mail.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(next());

        click(main, R.id.id_bt_quetion);
        ok();
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // The subject is the string resource followed by the version name "1.0".
        assertEquals(main.getString(R.string.bmd) + "1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body opens with brand, then model, each prefixed by its label resource, and ends
        // with the user id line and a closing resource.
        assertTrue(text.startsWith(main.getString(R.string.pbb) + Build.BRAND + "\n" + main.getString(R.string.pdn) + Build.MODEL));
        assertTrue(text.contains("【手机版本】: Android" + Build.VERSION.RELEASE));
        assertTrue(text.endsWith("【用户信息】:a1b2c3\n" + main.getString(R.string.qsn)));
    }

    @Test
    public void feedbackWithoutMailAppWarns() {
        start();
        // With intent resolution on, no app takes mailto, so confirming must show the pnsp toast
        // instead of launching.
        shadowOf(app).checkActivities(true);
        click(main, R.id.id_bt_quetion);
        ok();
        assertEquals(main.getString(R.string.pnsp), toast());
    }

    @Test
    public void exitAsksThenClosesScreensAndFloatingWindow() {
        // Overlay permission is granted so the float button can really open the window.
        ShadowSettings.setCanDrawOverlays(true);
        start();
        // Opening the floating window and the settings screen first lets the test check that
        // confirming exit closes both.
        row(0, 0).findViewById(R.id.bt_float).performClick();
        titleBar(main, 2);
        Activity setting = opened(SettingActivity.class);
        click(main, R.id.id_bt_exit);
        assertEquals("温馨提示", dialogTitle());
        assertEquals("您是否要退出APP?", shadowOf(dialog()).getMessage().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        assertNotNull(floatWindow());

        click(main, R.id.id_bt_exit);
        ok();
        // Confirming must finish the main screen and the settings screen and remove the floating
        // window.
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertNull(floatWindow());
    }

    @Test
    public void shareOpensShareSheet() {
        start();
        // Both share buttons must give the same result: a chooser wrapping an ACTION_SEND whose
        // text carries the package name.
        for (int id : new int[]{R.id.bt_share_list, R.id.bt_share_sdk}) {
            click(main, id);
            Intent chooser = next();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.drarovia.slshalou"));
        }
    }

    @Test
    public void logoLongPressOpensUserInfoInDebugOnly() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        start();
        main.findViewById(R.id.id_logo).performLongClick();
        slshalouYYUserActivity001 user = opened(slshalouYYUserActivity001.class);
        String info = ((TextView) user.findViewById(R.id.id_info)).getText().toString();
        assertTrue(info.contains(Build.BRAND) && info.contains(Build.MODEL) && info.contains("Android" + Build.VERSION.RELEASE));
        assertTrue(info.contains("1.0") && info.contains("a1b2c3"));
        titleBar(user, 0);
        assertTrue(user.isFinishing());

        // Clearing FLAG_DEBUGGABLE makes the app act as a release build on the next start().
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        start();
        // performLongClick returns false when no listener consumes the press.
        assertFalse(main.findViewById(R.id.id_logo).performLongClick());
        assertNull(next());
    }
}
