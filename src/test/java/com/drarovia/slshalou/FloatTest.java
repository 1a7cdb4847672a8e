/*
 * Tests the floating window that shows an hourglass or a countdown over other apps: the overlay
 * permission check, the stored position, size and alpha, how a drag moves it for each ball type,
 * and how clicks pause or stop its view. The YY views' state is read through
 * ReflectionHelpers.getField, so the field names used here (mPause, mTimer, timeLeft, isRunning
 * and others) must match those classes exactly. drag() feeds a synthetic touch gesture and
 * pixels() counts drawn pixels of a colour, which only gives real results under native graphics
 * mode. A window already on screen is reused when another card is floated.
 */
package com.drarovia.slshalou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.brabevel.yycountdownsdk.YYCountdownView;
import com.brabevel.yyhourglassview.YYHourglassView;
import com.drarovia.slshalou.Activity.SettingActivity;
import com.drarovia.slshalou.Util.DataUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

public class FloatTest extends AppCase {

    /**
     * floatWindow() must be non-null here, or the call throws.
     */
    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) floatWindow().getLayoutParams();
    }

    /**
     * Presses the float button on an hourglass card of the first tab, then idles so posted work
     * has run.
     */
    private void floatCard(int card) {
        row(0, card).findViewById(R.id.bt_float).performClick();
        idle();
    }

    /**
     * One down at (100, 100), a single move and an up at the moved point, all with the same
     * timestamp; drag(0, 0) is therefore a tap with no movement, which the last test relies on to
     * pause.
     */
    private void drag(int dx, int dy) {
        View window = floatWindow();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        idle();
    }

    /** Pixels of the window drawn in roughly that colour. */
    private int pixels(int color) {
        View window = floatWindow();
        // The bitmap takes the window's laid-out size, so the window must have been measured and
        // laid out first.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when the summed red, green and blue differences stay below 30,
                // alpha ignored; for example (250, 160, 0) against orange (255, 165, 0) differs by
                // 5 + 5 + 0 = 10 and counts.
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 30) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void floatingHourglassRunsAtStoredPlaceAndPauses() {
        start();
        floatCard(1);
        // Without overlay permission the app only shows this toast and adds no window.
        assertEquals("请先打开悬浮权限！", toast());
        assertEquals(null, floatWindow());

        ShadowSettings.setCanDrawOverlays(true);
        floatCard(1);
        WindowManager.LayoutParams params = params();
        // The seeded location is (300, 300); at the default size of 100 the width is 300, and with
        // 50 giving 200 later the asserts fit width = 100 + 2 × size.
        assertEquals(300, params.x);
        assertEquals(300, params.y);
        assertEquals(300, params.width);
        // Alpha progress 100 gives 1.0; the settings test shows 40 giving 0.4, that is progress /
        // 100.
        assertEquals(1f, params.alpha, 0.001);
        YYHourglassView hourglass = (YYHourglassView) floatWindow().getChildAt(0);
        // Card 1 is the seeded 30-second hourglass in style 1 with a magenta fill.
        assertEquals(30000L, (long) getField(hourglass, "mTotleTime"));
        assertEquals(1, (int) getField(hourglass, "mStyle"));
        assertEquals(Color.MAGENTA, (int) getField(hourglass, "mFillColor"));
        assertNotNull(getField(hourglass, "mTimer"));
        // A click on the window toggles the hourglass pause flag, and a second click clears it.
        floatWindow().performClick();
        assertTrue(getField(hourglass, "mPause"));
        floatWindow().performClick();
        assertFalse(getField(hourglass, "mPause"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void floatingCountdownRunsStopsOrangeAndIsReplaced() {
        ShadowSettings.setCanDrawOverlays(true);
        start();
        // The start button of the second countdown row floats its 70000 ms timer, the one shown as
        // "1:10".
        row(1, 1).findViewById(R.id.bt_start).performClick();
        YYCountdownView countdown = (YYCountdownView) floatWindow().getChildAt(0);
        assertEquals(70000L, (long) getField(countdown, "timeLeft"));
        idle();
        // Running the main looper 1.5 seconds ahead lets the countdown tick at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue((long) getField(countdown, "timeLeft") < 70000L);
        assertTrue(pixels(Color.WHITE) > 100);

        // A click stops the countdown: its time stays frozen for the next two seconds and it is
        // drawn in orange with no white left.
        floatWindow().performClick();
        long stoppedAt = getField(countdown, "timeLeft");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(stoppedAt, (long) getField(countdown, "timeLeft"));
        assertTrue(pixels(Color.rgb(255, 165, 0)) > 100);
        assertEquals(0, pixels(Color.WHITE));
        // A second click starts it again.
        floatWindow().performClick();
        assertTrue(getField(countdown, "isRunning"));

        View window = floatWindow();
        // Floating a card while the window is shown keeps the same window and swaps its single
        // child for the new view.
        floatCard(0);
        assertSame(window, floatWindow());
        assertEquals(1, floatWindow().getChildCount());
        assertTrue(floatWindow().getChildAt(0) instanceof YYHourglassView);
    }

    /** Keeps the colour of the last text or frame bar drawn. */
    private static class ColorCanvas extends Canvas {
        /**
         * Reset to 0 between views so a later assert sees only the last view's own drawing.
         */
        int color;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            color = paint.getColor();
        }

        @Override
        public void drawRect(Rect rect, Paint paint) {
            color = paint.getColor();
        }
    }

    @Test
    public void viewsMadeInCodeDrawInBlack() {
        ColorCanvas canvas = new ColorCanvas();
        YYHourglassView hourglass = new YYHourglassView(app);
        // The hourglass is given a 100 × 200 size before drawing.
        hourglass.layout(0, 0, 100, 200);
        hourglass.draw(canvas);
        assertEquals(Color.BLACK, canvas.color);
        canvas.color = 0;
        new YYCountdownView(app).draw(canvas);
        assertEquals(Color.BLACK, canvas.color);
    }

    @Test
    public void settingsStoreAndShapeTheWindow() {
        start();
        titleBar(main, 2);
        SettingActivity setting = opened(SettingActivity.class);
        SeekBar size = setting.findViewById(R.id.id_ball_seekbar_width);
        SeekBar alpha = setting.findViewById(R.id.id_ball_seekbar_alpha);
        // The move mode is the default, with size and alpha both at 100.
        assertTrue(((RadioButton) setting.findViewById(R.id.id_bt_move)).isChecked());
        assertEquals(100, size.getProgress());
        assertEquals(100, alpha.getProgress());
        size.setProgress(80);
        assertEquals(80, DataUtil.getSize(app));
        // The stop button stores ball type 1 and the slide button ball type 2.
        click(setting, R.id.id_bt_stop);
        assertEquals(1, DataUtil.getBallType(app));

        ShadowSettings.setCanDrawOverlays(true);
        floatCard(0);
        size.setProgress(50);
        assertEquals(50, DataUtil.getSize(app));
        // A size change is applied at once to an open window: 50 gives 200 × 200.
        assertEquals(200, params().width);
        assertEquals(200, params().height);
        alpha.setProgress(40);
        assertEquals(40, DataUtil.getAlpha(app));
        assertEquals(0.4f, params().alpha, 0.001);
        click(setting, R.id.id_bt_slide);
        assertEquals(2, DataUtil.getBallType(app));
        // In slide mode a drag to the right snaps the window to the right edge; the asserts take
        // 720 as the screen width, so x = 720 − 200 = 520.
        drag(60, 0);
        assertEquals(720 - 200, params().x);
    }

    @Test
    public void dragFollowsTheBallType() {
        ShadowSettings.setCanDrawOverlays(true);
        start();
        floatCard(0);
        // In move mode the window follows the finger: x = 300 − 50 = 250, y = 300 + 40 = 340, and
        // both are stored.
        drag(-50, 40);
        assertEquals(250, params().x);
        assertEquals(340, params().y);
        assertEquals(250, DataUtil.getlocation(app, "X"));
        assertEquals(340, DataUtil.getlocation(app, "Y"));

        // showFloatView is called again after each ball type change; in stop mode (1) a drag
        // leaves the window where it was.
        DataUtil.setBallType(app, 1);
        app.showFloatView();
        drag(80, 80);
        assertEquals(250, params().x);
        assertEquals(340, params().y);

        DataUtil.setBallType(app, 2);
        app.showFloatView();
        // In slide mode 250 − 60 = 190 snaps to the left edge at 0, and the 0 is stored.
        drag(-60, 0);
        assertEquals(0, params().x);
        assertEquals(0, DataUtil.getlocation(app, "X"));
        drag(300, 10);
        // A drag to the right snaps to 720 − 300, since the width is back at 300 for the default
        // size.
        assertEquals(720 - 300, params().x);

        drag(0, 0);
        // With no movement the gesture counts as a click and pauses the hourglass.
        assertTrue(getField(floatWindow().getChildAt(0), "mPause"));
    }
}
