/*
 * Draws a mm:ss countdown centered in the view and drives it with a CountDownTimer. startCountdown
 * builds a timer from the current timeLeft; each tick stores the remaining time, redraws and
 * notifies the listener. stopCountdown cancels the timer but keeps timeLeft, so a later start
 * continues from there, while resetCountdown restores countdownTime. The isWaiting flag set by a
 * stop turns the text orange until the next start or reset. The XML attributes read in init set
 * the starting time, the color, the size and whether the digital asset font is used.
 */
package com.brabevel.yycountdownsdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

public class YYCountdownView extends View {

    // 默认倒计时时间（毫秒）
    private long countdownTime = 60 * 1000;
    // 当前剩余时间
    private long timeLeft;
    // 倒计时间隔
    private long interval = 1000;
    // 是否正在运行倒计时
    private boolean isRunning = false;
    // 是否处于等待暂停状态
    private boolean isWaiting = false;
    // 定时器对象
    private CountDownTimer countDownTimer;
    // 倒计时监听器
    private OnCountdownListener listener;
    // 画笔对象
    private Paint paint;
    // 文本颜色
    private int mTextColor = Color.BLACK;
    // 字体资源ID
    private int mFontResId;

    public YYCountdownView(Context context) {
        super(context);
        init(null);
    }

    public YYCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public YYCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * All three constructors end here. Without attributes the paint stays black at 80 px with the
     * default typeface. With attributes the digital font from assets is applied unless c_digiFont
     * is false, and c_countdownTime is read as milliseconds.
     */
    private void init(AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        paint.setTextAlign(Paint.Align.CENTER);

        // 读取自定义属性
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.YYCountdownView);
            countdownTime = typedArray.getInt(R.styleable.YYCountdownView_c_countdownTime, 60000);
            mTextColor = typedArray.getColor(R.styleable.YYCountdownView_c_textColor, Color.BLACK);
            paint.setColor(mTextColor);
            float textSize = typedArray.getDimension(R.styleable.YYCountdownView_c_textSize, 80);
            paint.setTextSize(textSize);

            boolean isDigiFont = typedArray.getBoolean(R.styleable.YYCountdownView_c_digiFont, true);
            if (isDigiFont) {
                // 从 assets 中加载数码字体
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/ds_digi.ttf");
                paint.setTypeface(typeface);
            }

            typedArray.recycle();
        }

        // Starting full makes the first draw show the whole duration, for example 60000 as 01:00.
        timeLeft = countdownTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The color is picked on each draw because start, stop and reset only flip isWaiting.
        if (isWaiting) {
            // 倒计时被停止后，文本显示为橙色
            paint.setColor(Color.rgb(255, 165, 0));
        } else {
            paint.setColor(mTextColor);
        }

        // 绘制倒计时文本
        int width = getWidth();
        int height = getHeight();
        // Centers the text vertically: ascent is negative and descent positive, so with -60 and 20
        // the baseline sits 20 px below the middle.
        float textY = (height / 2f) - ((paint.ascent() + paint.descent()) / 2);
        canvas.drawText(formatTime(timeLeft), width / 2f, textY, paint);
    }

    /**
     * 格式化时间
     *
     * @param timeInMillis 毫秒数
     * @return 格式化后的时间字符串
     */
    private String formatTime(long timeInMillis) {
        // Minutes do not wrap at an hour: 125000 ms gives 02:05 and 6000000 ms gives 100:00.
        long minutes = timeInMillis / (1000 * 60);
        long seconds = (timeInMillis % (1000 * 60)) / 1000;
        return String.format("%02d:%02d", minutes, seconds);
    }

    // 启动倒计时
    public void startCountdown() {
        if (isRunning) return; // 如果正在倒计时，直接返回

        // 如果倒计时为 0，则从初始时间开始倒计时
        if (timeLeft == 0) {
            // A finished countdown starts over from countdownTime; since this goes through
            // resetCountdown, the listener gets onReset before onStart.
            resetCountdown();
        }

        // The timer is built from timeLeft rather than countdownTime, which is what lets a start
        // after stopCountdown continue where it stopped.
        countDownTimer = new CountDownTimer(timeLeft, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                invalidate(); // 刷新视图

                if (listener != null) {
                    listener.onTick(formatTime(millisUntilFinished), millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timeLeft = 0;
                isRunning = false;
                invalidate(); // 刷新视图

                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        countDownTimer.start();
        isRunning = true;
        isWaiting = false;

        if (listener != null) {
            listener.onStart();
        }
    }

    // 停止倒计时
    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isRunning = false;
        isWaiting = true;
        invalidate();

        if (listener != null) {
            listener.onStop();
        }
    }

    // 重置倒计时
    public void resetCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isRunning = false;
        isWaiting = false;
        timeLeft = countdownTime;
        invalidate();

        if (listener != null) {
            listener.onReset();
        }
    }

    // 设置倒计时时间
    public void setCountdownTime(long countdownTime) {
        // A running timer is not touched: it keeps its own start value, and its next tick
        // overwrites timeLeft.
        this.countdownTime = countdownTime;
        this.timeLeft = countdownTime; // 重置剩余时间为新设置的倒计时时间
        invalidate(); // 刷新视图
    }

    // 设置文本颜色
    public void setTextColor(int color) {
        this.mTextColor = color;
        paint.setColor(color);
        invalidate();
    }

    // 设置文本大小
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        invalidate();
    }

    // 设置倒计时监听器
    public void setOnCountdownListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    // 当窗口从屏幕移除的时候调用，在这里停止计时器
    @Override
    protected void onDetachedFromWindow() {
        // Since this goes through resetCountdown, a listener that is still set gets onReset, and
        // timeLeft is back at countdownTime if the view is attached again.
        super.onDetachedFromWindow();
        //先暂停计时器，然后再重置
        resetCountdown();
    }

    // 倒计时回调接口
    public interface OnCountdownListener {
        // 定时器开始时回调
        void onStart();

        // 定时器停止时回调
        void onStop();

        // 定时器重置时回调
        void onReset();

        // 每隔指定的时间间隔回调，参数为格式化的时间字符串和剩余时间（毫秒）
        void onTick(String time, long remainingTimeInMillis);

        // 定时器结束时回调
        void onFinish();
    }
}
