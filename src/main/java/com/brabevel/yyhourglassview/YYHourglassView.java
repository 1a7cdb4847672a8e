/*
 * Draws an hourglass whose sand level follows mProgress, an internal scale up to 145 made by
 * capping a percentage at 97 and multiplying by 1.5. start zeroes the level and launches a
 * java.util.Timer task that counts milliseconds into mNowTime, turns them into a percentage of
 * mTotleTime, reports it to the listener and posts a redraw. pause and resume only flip mPause,
 * which the task checks on each tick, while stop and detaching cancel the timer. onDraw picks one
 * of two drawings by mStyle; both share the fill and falling-stream geometry and differ in how the
 * frame is drawn.
 */
package com.brabevel.yyhourglassview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class YYHourglassView extends View {
    private final static String TAG = "YYHourglassView";

    private Paint mPaintLine,    //画笔对象
            mPaintDrop,
            mPaintFillBottom,
            mPaintFillTop;

    /**
     * mProgress is a drawing scale rather than a percentage: it runs from 0 up to at most 145, and
     * setProgress does the mapping.
     */
    private int mProgress = 0,     //进度
            mLineColor,     //线条颜色
            mFillColor,     //填充颜色
            mStyle;         //样式

    private final static int strokeWidth = 10;    //线条大小

    private Path mPathFillTop,    //填充路径(上)
            mPathFillBottom;    //填充路径(下)

    private OnHourListener mOnHourListener;

    private Timer mTimer;

    private TimerTask mTimerTask;

    /**
     * Read by the timer thread on each tick; while it is true the tick skips counting, so mNowTime
     * and the drawing hold still.
     */
    private boolean mPause;

    /**
     * Milliseconds counted by the running timer. startTime and stop set it to 0, and the first 100
     * of them also grow the falling stream.
     */
    private int mNowTime;

    /**
     * The divisor of every tick, read live, so calling setTotleTime during a run changes the
     * percentage at once.
     */
    private long mTotleTime;    //总时间

    public YYHourglassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YYHourglassView);
        mLineColor = array.getColor(R.styleable.YYHourglassView_yg_line_color, Color.BLACK);
        mFillColor = array.getColor(R.styleable.YYHourglassView_yg_fill_color, Color.RED);
        mStyle = array.getInteger(R.styleable.YYHourglassView_yg_style, 0);
        mProgress = array.getInteger(R.styleable.YYHourglassView_yg_progress, 0);
        //进度上限为97，再按1.5倍映射到图形进度
        mProgress = mProgress >= 97 ? 97 : mProgress;
        // For example an attribute of 40 becomes 60, and anything from 97 up becomes 145.
        mProgress = (int) (mProgress * 1.5);
        //画笔
        mPaintLine = new Paint();
        mPaintLine.setStrokeWidth(strokeWidth);
        mPaintLine.setColor(mLineColor);
        mPaintLine.setStyle(Paint.Style.STROKE);
        // Frame and stream corners are rounded with a 20 px radius; the top fill uses 30 px and
        // the bottom fill has no corner effect.
        mPaintLine.setPathEffect(new CornerPathEffect(20f));
        //下落流体画笔
        mPaintDrop = new Paint();
        mPaintDrop.setStrokeWidth(strokeWidth);
        mPaintDrop.setColor(mFillColor);
        mPaintDrop.setStyle(Paint.Style.STROKE);
        mPaintDrop.setPathEffect(new CornerPathEffect(20f));
        //底部画笔
        mPaintFillBottom = new Paint();
        mPaintFillBottom.setStrokeCap(Paint.Cap.ROUND);
        mPaintFillBottom.setStrokeJoin(Paint.Join.ROUND);  //点连接处使用圆角效果
        mPaintFillBottom.setStrokeWidth(strokeWidth);
        mPaintFillBottom.setStyle(Paint.Style.FILL);
        mPaintFillBottom.setColor(mFillColor);
        mPaintFillBottom.setAntiAlias(true);
        //顶部画笔
        mPaintFillTop = new Paint();
        mPaintFillTop.setStrokeCap(Paint.Cap.ROUND);
        mPaintFillTop.setStrokeJoin(Paint.Join.ROUND);  //点连接处使用圆角效果
        mPaintFillTop.setStrokeWidth(strokeWidth);
        mPaintFillTop.setStyle(Paint.Style.FILL);
        mPaintFillTop.setPathEffect(new CornerPathEffect(30f));
        mPaintFillTop.setColor(mFillColor);
        mPaintFillTop.setAntiAlias(true);

    }

    /**
     * Without attributes the view takes the defaults: black lines, red fill, style 0.
     */
    public YYHourglassView(Context context) {
        this(context, null);
    }

    public void setOnHourListener(OnHourListener onHourListener) {
        mOnHourListener = onHourListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //更新画笔颜色
        mPaintLine.setColor(mLineColor);
        mPaintDrop.setColor(mFillColor);
        mPaintFillBottom.setColor(mFillColor);
        mPaintFillTop.setColor(mFillColor);

        // Any style other than 0 or 1 draws nothing.
        switch (mStyle) {
            case 0:
                style01(canvas);
                break;
            case 1:
                style02(canvas);
                break;
        }

    }

    /**
     * 风格1
     *
     * @param canvas
     */
    private void style01(Canvas canvas) {
        // Layout: the frame spans 60% of the width, each end cap is 10% of the width thick, and
        // each straight side part is a quarter of the height. leftX and rightX are the sides' inner
        // x, and bottomY is the bottom's inner y.
        double strokeLength = getWidth() * 0.6;
        final double lineWidth = getWidth() * 0.1;
        final int childLength = (int) (getHeight() * 0.25);

        // With a width of 500, strokeLength is 300 and lineWidth is 50, so leftX is 250 - 150 + 25
        // = 125 and rightX is 375.
        float leftX = (float) ((getWidth() / 2) - (strokeLength / 2) + (lineWidth / 2));
        float bottomY = (float) (getHeight() - lineWidth - 5);
        float rightX = (float) ((getWidth() / 2) + (strokeLength / 2) - (lineWidth / 2));

        //填充底部
        int fillHeight = getHeight() / 2 * mProgress / 100;  // 液面高低
        // fillHeight uses integer math on half the height: a height of 400 and mProgress 90 give
        // 200 * 90 / 100 = 180.
        mPathFillBottom = new Path();
        mPathFillBottom.moveTo(leftX, bottomY);
        // Up to 50 the bottom sand is a single mound. A quadratic curve reaches only halfway to
        // its control point, so the peak stands about fillHeight / 2 above bottomY.
        if (mProgress <= 50) {
            mPathFillBottom.quadTo(getWidth() / 2, bottomY - fillHeight, rightX, bottomY);
        } else {
            // Above 50 the edges rise by sideRise while the control point is lowered by the same
            // amount. With childLength 100 and mProgress 90, sideRise is 40 and the control point
            // sits 140 above bottomY.
            int sideRise = (mProgress - 50) * childLength / 100;
            mPathFillBottom.lineTo(leftX, bottomY - sideRise);
            mPathFillBottom.quadTo(getWidth() / 2, bottomY - fillHeight + sideRise, rightX, bottomY - sideRise);
            mPathFillBottom.lineTo(rightX, bottomY);
        }
        canvas.drawPath(mPathFillBottom, mPaintFillBottom);

        //填充顶部
        mPathFillTop = new Path();
        // Up to 99 the top surface sits topHeight below the cap, using integer division (mProgress
        // 60 and childLength 100 give 60). The shape then follows the straight sides down to the
        // neck at the center.
        if (mProgress <= 99) {
            float topHeight = mProgress * childLength / 100;
            mPathFillTop.moveTo(leftX, (float) lineWidth + topHeight);
            mPathFillTop.lineTo(leftX, (float) lineWidth + childLength);
            mPathFillTop.lineTo(getWidth() / 2, getHeight() / 2);
            mPathFillTop.lineTo(rightX, (float) lineWidth + childLength);
            mPathFillTop.lineTo(rightX, (float) lineWidth + topHeight);
        } else {
            Point leftP = new Point((int) leftX, (int) (lineWidth + childLength));
            Point rightP = new Point((int) rightX, (int) (lineWidth + childLength));
            // From 100 to 145 only the funnel remains: both corners slide along the diagonals
            // toward the center by edgeFraction, which is 0 at 100, about 0.49 at 122 and 1 at
            // 145, where the triangle shrinks to a point. This branch starts at 100 and mProgress
            // stops at 145, so the fraction stays within the 0 to 1 that getPointBetweenTwoPoints
            // requires.
            double edgeFraction = (mProgress - 100) / 45d;
            Log.d(TAG, "剩余高度=" + edgeFraction);
            leftP = getPointBetweenTwoPoints(leftP, new Point(getWidth() / 2, getHeight() / 2), edgeFraction);
            rightP = getPointBetweenTwoPoints(rightP, new Point(getWidth() / 2, getHeight() / 2), edgeFraction);
            mPathFillTop.moveTo(leftP.x, leftP.y);
            mPathFillTop.lineTo(getWidth() / 2, getHeight() / 2);
            mPathFillTop.lineTo(rightP.x, rightP.y);
        }

        canvas.drawPath(mPathFillTop, mPaintFillTop);

        //绘制下落流体
        Path pathLine = new Path();
        // For the first 100 ticks the stream grows from 10 px above the neck toward bottomY - 10,
        // reaching halfway at tick 50. This counts ticks rather than a share of mTotleTime, so it
        // takes about 100 ms whatever the total time is.
        if (mNowTime < 100) {
            float streamLength = bottomY - getHeight() / 2;
            float streamTop = getHeight() / 2 - 10f;
            pathLine.moveTo(getWidth() / 2, streamTop);
            pathLine.lineTo(getWidth() / 2, streamTop + streamLength * (mNowTime / 100f));
            canvas.drawPath(pathLine, mPaintDrop);
        } else if (mProgress < 140) {
            float streamTop = getHeight() / 2 - 10f;
            pathLine.moveTo(getWidth() / 2, streamTop);
            pathLine.lineTo(getWidth() / 2, bottomY);
            canvas.drawPath(pathLine, mPaintDrop);
        }


        //画线
        //上方线条
        canvas.drawRect(new Rect((int) (getWidth() / 2 - strokeLength / 2), 5, (int) ((int) (getWidth() / 2 - strokeLength / 2) + strokeLength), (int) (5 + lineWidth)), mPaintLine);
        //下方线条
        canvas.drawRect(new Rect((int) (getWidth() / 2 - strokeLength / 2), (int) (getHeight() - 5 - lineWidth), (int) ((int) (getWidth() / 2 - strokeLength / 2) + strokeLength), (int) (getHeight() - 5)), mPaintLine);
        //左方线条
        Path pathL = new Path();
        // Each side runs straight down childLength from the top cap, angles in to 10 px off center
        // at mid height, mirrors back out and runs down to bottomY, leaving a 20 px neck between
        // the sides.
        pathL.moveTo(leftX, (float) lineWidth);
        pathL.lineTo(leftX, (float) lineWidth + childLength);
        pathL.lineTo(getWidth() / 2 - 10f, getHeight() / 2);
        pathL.lineTo(leftX, bottomY - childLength);
        pathL.lineTo(leftX, bottomY);
        canvas.drawPath(pathL, mPaintLine);
        //右方线条
        Path pathR = new Path();
        pathR.moveTo(rightX, (float) lineWidth);
        pathR.lineTo(rightX, (float) lineWidth + childLength);
        pathR.lineTo(getWidth() / 2 + 10f, getHeight() / 2);
        pathR.lineTo(rightX, bottomY - childLength);
        pathR.lineTo(rightX, bottomY);
        canvas.drawPath(pathR, mPaintLine);
    }

    /**
     * 风格2
     *
     * @param canvas
     */
    private void style02(Canvas canvas) {
        // Same fill and stream geometry as style01, except that the cap thickness is a fixed 10 px
        // instead of a tenth of the width, which moves the sides and both fills closer to the view
        // edges.
        double strokeLength = getWidth() * 0.6;
        final double lineWidth = 10;
        final int childLength = (int) (getHeight() * 0.25);

        float leftX = (float) ((getWidth() / 2) - (strokeLength / 2) + (lineWidth / 2));
        float bottomY = (float) (getHeight() - lineWidth - 5);
        float rightX = (float) ((getWidth() / 2) + (strokeLength / 2) - (lineWidth / 2));

        //填充底部
        int fillHeight = getHeight() / 2 * mProgress / 100;  // 液面高低
        mPathFillBottom = new Path();
        mPathFillBottom.moveTo(leftX, bottomY);
        if (mProgress <= 50) {
            mPathFillBottom.quadTo(getWidth() / 2, bottomY - fillHeight, rightX, bottomY);
        } else {
            int sideRise = (mProgress - 50) * childLength / 100;
            mPathFillBottom.lineTo(leftX, bottomY - sideRise);
            mPathFillBottom.quadTo(getWidth() / 2, bottomY - fillHeight + sideRise, rightX, bottomY - sideRise);
            mPathFillBottom.lineTo(rightX, bottomY);
        }
        canvas.drawPath(mPathFillBottom, mPaintFillBottom);

        //填充顶部
        mPathFillTop = new Path();
        if (mProgress <= 99) {
            float topHeight = mProgress * childLength / 100;
            mPathFillTop.moveTo(leftX, (float) lineWidth + topHeight);
            mPathFillTop.lineTo(leftX, (float) lineWidth + childLength);
            mPathFillTop.lineTo(getWidth() / 2, getHeight() / 2);
            mPathFillTop.lineTo(rightX, (float) lineWidth + childLength);
            mPathFillTop.lineTo(rightX, (float) lineWidth + topHeight);
        } else {
            Point leftP = new Point((int) leftX, (int) (lineWidth + childLength));
            Point rightP = new Point((int) rightX, (int) (lineWidth + childLength));
            double edgeFraction = (mProgress - 100) / 45d;
            Log.d(TAG, "剩余高度=" + edgeFraction);
            leftP = getPointBetweenTwoPoints(leftP, new Point(getWidth() / 2, getHeight() / 2), edgeFraction);
            rightP = getPointBetweenTwoPoints(rightP, new Point(getWidth() / 2, getHeight() / 2), edgeFraction);
            mPathFillTop.moveTo(leftP.x, leftP.y);
            mPathFillTop.lineTo(getWidth() / 2, getHeight() / 2);
            mPathFillTop.lineTo(rightP.x, rightP.y);
        }

        canvas.drawPath(mPathFillTop, mPaintFillTop);

        //绘制下落流体
        Path pathLine = new Path();
        if (mNowTime < 100) {
            float streamLength = bottomY - getHeight() / 2;
            float streamTop = getHeight() / 2 - 10f;
            pathLine.moveTo(getWidth() / 2, streamTop);
            pathLine.lineTo(getWidth() / 2, streamTop + streamLength * (mNowTime / 100f));
            canvas.drawPath(pathLine, mPaintDrop);
        } else if (mProgress < 140) {
            float streamTop = getHeight() / 2 - 10f;
            pathLine.moveTo(getWidth() / 2, streamTop);
            pathLine.lineTo(getWidth() / 2, bottomY);
            canvas.drawPath(pathLine, mPaintDrop);
        }

        //外框线条
        Path outlinePath = new Path();
        // The frame is one closed path traced from the top-left corner: the top edge, the right
        // side with its neck, the bottom edge, then the left side back up. There are no separate
        // cap rectangles.
        outlinePath.moveTo(leftX, (float) lineWidth);
        outlinePath.lineTo(rightX, (float) lineWidth);
        outlinePath.lineTo(rightX, (float) lineWidth + childLength);
        outlinePath.lineTo(getWidth() / 2 + 10f, getHeight() / 2);
        outlinePath.lineTo(rightX, bottomY - childLength);
        outlinePath.lineTo(rightX, bottomY);
        outlinePath.lineTo(leftX, bottomY);
        outlinePath.lineTo(leftX, bottomY - childLength);
        outlinePath.lineTo(getWidth() / 2 - 10f, getHeight() / 2);
        outlinePath.lineTo(leftX, (float) lineWidth + childLength);
        outlinePath.lineTo(leftX, (float) lineWidth);
        outlinePath.close();
        canvas.drawPath(outlinePath, mPaintLine);
    }

    /**
     * 根据百分比获取两点之间的某个点
     *
     * @param one     点1
     * @param two     点2
     * @param percent 占比0~1
     * @return 新的点
     */
    private static Point getPointBetweenTwoPoints(Point one, Point two, double percent) {
        // Linear interpolation truncated to whole pixels: from (100, 200) to (250, 300) at 0.5
        // gives (175, 250).
        Log.d(TAG, "两点之间=" + percent);
        if (percent < 0 || percent > 1) {
            throw new IllegalArgumentException("Percent must be between 0 and 1");
        }

        double dx = two.x - one.x;
        double dy = two.y - one.y;
        double xPos = one.x + dx * percent;
        double yPos = one.y + dy * percent;

        return new Point((int) xPos, (int) yPos);
    }

    public void setProgress(int progress) {
        // Takes a percentage. Only the upper end is capped, at 97, before scaling by 1.5 and
        // truncating, so 50 gives 75 and 100 gives 145.
        progress = progress >= 97 ? 97 : progress;
        mProgress = (int) (progress * 1.5);
        invalidate();
    }

    public void start(long totleTime) {
        // totleTime is in milliseconds and each tick divides by it. Progress is zeroed before
        // startTime replaces any earlier timer, and onStart follows.
        mPause = false;
        mTotleTime = totleTime;
        setProgress(0);
        invalidate();
        startTime();
        if (mOnHourListener != null) {
            mOnHourListener.onStart();
        }
    }

    public void stop() {
        // stopTimer also clears mPause, so stopping while paused leaves the view unpaused.
        // mNowTime and progress return to 0 before onStop.
        stopTimer();
        mNowTime = 0;
        setProgress(0);
        invalidate();
        if (mOnHourListener != null) {
            mOnHourListener.onStop();
        }
    }


    /**
     * 暂停
     */
    public void pause() {
        // Acts only on a change, so repeated calls notify once. A running timer keeps firing, but
        // its task skips counting.
        if (!mPause) {
            mPause = true;
            invalidate();
            if (mOnHourListener != null) {
                mOnHourListener.onPause();
            }

        }

    }

    /**
     * 继续
     */
    public void resume() {
        // Counting continues from the held mNowTime, so time spent paused does not count toward
        // mTotleTime.
        if (mPause) {
            mPause = false;
            invalidate();
            if (mOnHourListener != null) {
                mOnHourListener.onResume();
            }

        }

    }


    /**
     * 开始定时器
     */
    private void startTime() {
        // An earlier timer is cancelled before the new one starts counting, and mPause is cleared
        // along with it.
        stopTimer();
        mNowTime = 0;
        final Timer timer = mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (!mPause) {
                    mNowTime += 1;
                    // The timer ticks every millisecond at a fixed rate, so totleTime is in
                    // milliseconds. For example, with 5000 at tick 2500 progress is 50. The
                    // listener is called on the timer thread.
                    int progress = (int) (mNowTime * 100 / mTotleTime);
                    if (mOnHourListener != null) {
                        mOnHourListener.onProgress(progress);
                    }
                    // mNowTime rises by one per tick, so the integer percentage is exactly 100 at
                    // tick mTotleTime. onComplete fires on that tick, after onProgress(100) and
                    // before the cancel. With 30 ms the percentage steps by about 3 yet still hits
                    // 100 at tick 30.
                    if (progress == 100) {
                        if (mOnHourListener != null) {
                            mOnHourListener.onComplete();
                        }
                    }
                    if (progress >= 100) {
                        // Only this run's own timer: a start made meanwhile keeps its new one.
                        timer.cancel();
                    }
                    // Listeners get the uncapped percentage, but the drawn value is capped as in
                    // setProgress, so the final tick draws 145.
                    progress = progress >= 97 ? 97 : progress;

                    mProgress = (int) (progress * 1.5);
                    // postInvalidate is used because this runs on the timer thread rather than the
                    // UI thread.
                    postInvalidate();
                }

            }
        };
        // The first run comes after 1 ms, then every 1 ms at a fixed rate; when the thread falls
        // behind, fixed-rate scheduling runs the missed ticks in quick succession.
        mTimer.scheduleAtFixedRate(mTimerTask, 1, 1);
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        mPause = false;
    }


    /**
     * 设置线条颜色
     */
    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
        invalidate();
    }

    /**
     * 设置填充颜色
     */
    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        invalidate();
    }

    /**
     * 设置样式
     */
    public void setStyle(int style) {
        mStyle = style;
        invalidate();
    }

    /**
     * 设置总时间 毫秒
     */
    public void setTotleTime(long totleTime) {
        mTotleTime = totleTime;
        invalidate();
    }

    // Stops the timer thread once the screen holding the view is gone.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unlike stop, this keeps mNowTime and mProgress and makes no listener call.
        stopTimer();
    }

    /**
     * 暂停 继续切换
     */
    public void toggle(){
        // Driven by mPause alone, so even before any start it flips the flag and fires onPause.
        if (!mPause){
            pause();
        }else {
            resume();
        }
    }

    /**
     * onStart, onStop, onPause and onResume are called on whichever thread calls the matching
     * method.
     */
    public interface OnHourListener {
        void onProgress(int progress);

        void onComplete();

        void onStart();

        void onStop();

        void onPause();

        void onResume();
    }
}
