/*
 * Keeps every open activity so exit can finish them all, and owns a single overlay window, added
 * through WindowManager on first use, that holds either a running hourglass for a reminder or a
 * countdown for a timer. showTip and showDaoTime inflate a view and pass it to show, which creates
 * the window once and afterwards only swaps its content. Size, alpha, position and ball type are
 * read from DataUtil settings. Touches reach onTouch, which drags the window, snaps it to a side
 * edge or turns a still touch into a click that runs toggle.
 */
package com.drarovia.slshalou.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.drarovia.slshalou.Bean.RemindBean;
import com.drarovia.slshalou.Bean.TimeBean;
import com.drarovia.slshalou.R;
import com.drarovia.slshalou.Util.DataUtil;
import com.brabevel.yycountdownsdk.YYCountdownView;
import com.brabevel.yyhourglassview.YYHourglassView;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: knows every open screen, and owns the one floating window that shows a running
 * hourglass or countdown over other apps.
 */
public class MyApp extends Application {
    /**
     * Set in onCreate; getContext and getInstance return null before that.
     */
    private static MyApp sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    private WindowManager mWindowManager;
    /**
     * Null while no floating window is added; each method that touches the window checks this
     * first, and exit sets it back to null after removing it.
     */
    private FrameLayout mFloatView;
    private WindowManager.LayoutParams mParams;
    private View mContent;
    /**
     * True while a tap has paused the countdown; showDaoTime sets it to false because a new
     * countdown starts running.
     */
    private boolean mCountdownStopped;
    /**
     * Read from DataUtil only in showFloatView, so a changed setting takes effect the next time
     * that runs.
     */
    private int mBallType;
    /**
     * Raw screen point of the touch-down and the window position at that moment; a drag adds the
     * finger's offset to this start position, not to the current one.
     */
    private float mDownX, mDownY;
    private int mStartX, mStartY;
    /**
     * Sticky for one gesture: once the finger passes the touch slop it stays true until the next
     * ACTION_DOWN.
     */
    private boolean mMoved;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        YYSDK.init(this);
        YYPerUtils.init(this);
        ADSDK.HOST = getString(R.string.host);
    }

    public static Context getContext() {
        return sInstance;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Closes the app: removes the floating window and finishes every open screen. */
    public void exit() {
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
            mContent = null;
        }
        // Walks a copy because removeActivity, called from BaseActivity.onDestroy, changes
        // mActivities.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    /** Shows the reminder's hourglass running in the floating window. */
    public void showTip(RemindBean bean) {
        YYHourglassView view = (YYHourglassView) LayoutInflater.from(this).inflate(R.layout.float_hourglass, null);
        view.setStyle(bean.getStyle());
        view.setLineColor(bean.getLineColor());
        view.setFillColor(bean.getFillColor());
        view.setTotleTime(bean.getTime());
        show(view);
        // start runs only after show has put the view into the window.
        view.start(bean.getTime());
    }

    /** Shows the timer counting down in the floating window. */
    public void showDaoTime(TimeBean bean) {
        YYCountdownView view = (YYCountdownView) LayoutInflater.from(this).inflate(R.layout.float_countdown, null);
        // Long arithmetic keeps large hour counts from overflowing int; 1 h 2 min 3 s gives (3600
        // + 120 + 3) * 1000 = 3,723,000 ms.
        view.setCountdownTime((bean.getHour() * 3600L + bean.getMin() * 60L + bean.getSecond()) * 1000L);
        show(view);
        // A fresh countdown is running, so the next tap must pause it.
        mCountdownStopped = false;
        view.startCountdown();
    }

    /** Shows the floating window again at the stored place, with the stored ball type. */
    public void showFloatView() {
        mBallType = DataUtil.getBallType(this);
        if (mFloatView != null) {
            // Stored position, 300 px on each axis when none was saved; it reaches the screen
            // through the updateViewLayout call inside updateFloatViewSize.
            mParams.x = DataUtil.getlocation(this, "X");
            mParams.y = DataUtil.getlocation(this, "Y");
            updateFloatViewSize();
        }
    }

    /** Applies the stored size (0..100) to the open floating window. */
    public void updateFloatViewSize() {
        if (mFloatView == null) {
            return;
        }
        // The side is (50 + size) dp: the default size 100 on a density-2 screen gives 300 px, and
        // countdown text of a quarter of that, 75 px.
        int side = (int) ((50 + DataUtil.getSize(this)) * getResources().getDisplayMetrics().density);
        mParams.width = side;
        mParams.height = side;
        if (mContent instanceof YYCountdownView) {
            ((YYCountdownView) mContent).setTextSize(side / 4f);
        }
        mWindowManager.updateViewLayout(mFloatView, mParams);
    }

    /** Applies the stored alpha (0..100) to the open floating window. */
    public void updaAlpa() {
        if (mFloatView == null) {
            return;
        }
        // Stored 0..100 becomes the window's 0.0..1.0 alpha; 100 is fully opaque.
        mParams.alpha = DataUtil.getAlpha(this) / 100f;
        mWindowManager.updateViewLayout(mFloatView, mParams);
    }

    private void show(View content) {
        if (mFloatView == null) {
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Overlay window drawn over other apps; FLAG_NOT_FOCUSABLE leaves key input to what
            // lies beneath, and this constructor's full-screen size is replaced by
            // updateFloatViewSize.
            mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Top-start gravity makes x and y offsets from the screen's top-left corner, which
            // onTouch and the stored location rely on.
            mParams.gravity = Gravity.TOP | Gravity.START;
            mFloatView = new FrameLayout(this);
            mFloatView.setOnClickListener(v -> toggle());
            mFloatView.setOnTouchListener(this::onTouch);
            mWindowManager.addView(mFloatView, mParams);
            // Called after the window is added, since showFloatView sets the position only when
            // mFloatView exists.
            showFloatView();
        }
        mFloatView.removeAllViews();
        mFloatView.addView(content);
        mContent = content;
        updateFloatViewSize();
        updaAlpa();
    }

    /** A tap pauses or resumes what the floating window shows. */
    private void toggle() {
        if (mContent instanceof YYHourglassView) {
            ((YYHourglassView) mContent).toggle();
        } else if (mContent instanceof YYCountdownView) {
            if (mCountdownStopped) {
                ((YYCountdownView) mContent).startCountdown();
            } else {
                ((YYCountdownView) mContent).stopCountdown();
            }
            mCountdownStopped = !mCountdownStopped;
        }
    }

    /**
     * A drag moves the window unless the ball type is 1 (stop); type 2 (slide) then puts it at the
     * nearer side edge. A touch that does not move is a tap.
     */
    private boolean onTouch(View v, MotionEvent event) {
        // Returns true for every event, so the click listener runs only through the performClick
        // below.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = mParams.x;
                mStartY = mParams.y;
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mDownX);
                int dy = (int) (event.getRawY() - mDownY);
                // Distance is dx plus dy against the touch slop: with a slop of 16 px, a move 10
                // px right and 8 px down (18) counts as a drag.
                mMoved |= Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(this).getScaledTouchSlop();
                // Ball type 1 never moves the window, yet the gesture still counts as a drag and
                // not as a tap.
                if (mMoved && mBallType != 1) {
                    mParams.x = mStartX + dx;
                    mParams.y = mStartY + dy;
                    mWindowManager.updateViewLayout(v, mParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    v.performClick();
                } else if (mBallType != 1) {
                    if (mBallType == 2) {
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        // Snaps by the window's centre: on a 720 px wide screen with a 300 px
                        // window, x 100 (centre 250) goes to 0 and x 300 (centre 450) goes to 420.
                        mParams.x = mParams.x + mParams.width / 2 < screenWidth / 2 ? 0 : screenWidth - mParams.width;
                        mWindowManager.updateViewLayout(v, mParams);
                    }
                    // The final position is stored for types 0 and 2 so showFloatView can restore
                    // it.
                    DataUtil.setlocation(this, mParams.x, "X");
                    DataUtil.setlocation(this, mParams.y, "Y");
                }
                break;
        }
        return true;
    }
}
