/*
 * Stacks two centered images, an empty one and a full one, under a thin horizontal line, and shows
 * the full image from its top down to a percentage by clipping it. The line sits at the clip edge
 * and takes its colour from the full bitmap at that row. start launches a background thread that
 * turns elapsed time, taken modulo the cycle duration, into a percentage and posts it to a
 * handler. The handler applies it while runFlag is set, and stop interrupts the thread and resets
 * the view to zero. Images are set through setLayoutImgRes, and the full one must be a bitmap
 * drawable because the line colour is read from its bitmap.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.DeviceInfoUtil;

import java.lang.ref.WeakReference;

public class MonitorImgLayout extends FrameLayout {
    Context mContext;//上下文
    ImageView imgEmpty;//空的图片
    ImageView imgFull;//满的图片
    View lineView;//线条
    final int defaultBeginProgress = 0;//默认第一次进度
    final int defaultFps = 30;//默认帧率
    final int defaultLineThick = 2;//默认线宽
    int beginProgress;//第一次进度
    int progress;//当前进度
    int fps;//帧率
    int lineThick;//线宽
    final int wrapContentWidth = 160;//波浪图片布局的默认宽度
    final int wrapContentHeight = 300;//波浪图片布局的默认高度
    ScanHandler mHandler;
    ScanThread mThread;
    static final int WHAT_REFRESH_PROGRESS = 1;
    final String TAG = this.getClass().getSimpleName();
    final String ERROR_NOT_VALID_VALUE = "不是合法范围!";
    /**
     * Checked by ScanHandler, so messages still queued after stop do not move the line again.
     */
    boolean runFlag;
    /**
     * Wall-clock start of the current run, read by ScanThread to work out the cycle phase.
     */
    long startTime;


    public MonitorImgLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public MonitorImgLayout(@NonNull Context context) {
        this(context, null);
    }

    public MonitorImgLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 设置第一次进度
     */
    public void setBeginProgress(int progress) {
        // Accepts 0 to 100 inclusive; this value is applied once, on the first pre-draw.
        if (progress < 0 || progress > 100) {
            throw new RuntimeException(ERROR_NOT_VALID_VALUE);
        } else {
            beginProgress = progress;
        }
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > 100) {
            throw new RuntimeException(ERROR_NOT_VALID_VALUE);
        } else {
            this.progress = progress;
            // Applied at once; while the scan thread runs, its next message replaces this
            // position.
            changeProgressPercent(this.progress);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置速度
     */
    public void setFps(int f) {
        fps = f;
    }

    /**
     * 获取速度
     */
    public int getFps() {
        // Zero is reported as the default 30, but start passes the raw field to the thread.
        return fps == 0 ? defaultFps : fps;
    }

    /**
     * 设置进度线宽
     */
    public void setLineThick(int t) {
        // The line height is computed from this field in init during construction, so later calls
        // do not resize the line.
        lineThick = t;
    }

    /**
     * 获取进度线宽
     */
    public int getLineThick() {
        return lineThick;
    }

    /**
     * 初始化
     */
    private void init() {
        beginProgress = defaultBeginProgress;
        fps = defaultFps;
        lineThick = defaultLineThick;

        // Child order matters: onMeasure sizes the layout from child 0 (the empty image), and the
        // line is added last so it draws above both images.
        imgEmpty = new ImageView(mContext);
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        imgEmpty.setLayoutParams(p);

        imgFull = new ImageView(mContext);
        LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        imgFull.setLayoutParams(p2);

        addView(imgEmpty);
        addView(imgFull);

        lineView = new View(mContext);
        // Thickness is in dp, scaled to pixels; for example 2 at a scale of 3 gives 6 px.
        int height = (int) (lineThick * DeviceInfoUtil.getDeviceDpiScale(mContext));
        LayoutParams p3 = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER_HORIZONTAL);
        lineView.setLayoutParams(p3);
        lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
        addView(lineView);
        lineView.setVisibility(View.GONE);

        runFlag = false;

        // One-shot hook that runs once imgFull has been measured: it widens the line and applies
        // beginProgress, which needs the measured image size.
        imgFull.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver observer = imgFull.getViewTreeObserver();
                if (observer.isAlive()) {
                    // Removing the listener first makes this run only for the first frame.
                    observer.removeOnPreDrawListener(this);
                }
                LayoutParams p = (LayoutParams) lineView.getLayoutParams();
                // The line overhangs the image by 40 dp in total; for example a 300 px image at
                // scale 2 gives a 380 px line.
                p.width = (int) (imgFull.getMeasuredWidth() + 40 * DeviceInfoUtil.getDeviceDpiScale(mContext));
                lineView.setLayoutParams(p);
                changeProgressPercent(beginProgress);
                return true;
            }
        });

        mHandler = new ScanHandler(new WeakReference<>(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        try {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        } catch (NullPointerException e) {
            throw new RuntimeException("not set contentView or extraView!");
        }

        //不加限制地测量第一个子控件的宽高
        int modeW = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int modeH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Child 0 is measured with no limits, so it reports the image's natural size.
        measureChild(getChildAt(0), modeW, modeH);

        // Under AT_MOST (wrap_content) the size becomes the empty image's natural size plus 50 dp,
        // for example 200 px at scale 2 gives 300 px; EXACTLY and UNSPECIFIED keep the incoming
        // size.
        wSize = wMode != MeasureSpec.EXACTLY && wMode == MeasureSpec.AT_MOST ? (int) (getChildAt(0).getMeasuredWidth() + 50 * DeviceInfoUtil.getDeviceDpiScale(mContext)) : wSize;
        hSize = hMode != MeasureSpec.EXACTLY && hMode == MeasureSpec.AT_MOST ? (int) (getChildAt(0).getMeasuredHeight() + 50 * DeviceInfoUtil.getDeviceDpiScale(mContext)) : hSize;

        setMeasuredDimension(wSize, hSize);
    }

    /**
     * 改变进度
     */
    private void changeProgressPercent(int progress) {
        int dw = imgFull.getMeasuredWidth();
        int dh = imgFull.getMeasuredHeight();
        // For example, a 400 px tall image at progress 25 gives h = 100, so rows 0 to 100 stay
        // visible.
        int h = dh * progress / 100;
        // Progress 0 still leaves a 1 px strip, and the line sits 1 px below the image top.
        h = h <= 0 ? 1 : h;
        Rect rect = new Rect(0, 0, dw, h + 0);
        // Clip bounds need API 18; on older versions the full image stays uncut while the line
        // still moves.
        if (Build.VERSION.SDK_INT >= 18) {
            imgFull.setClipBounds(rect);
        }
        int top = imgFull.getTop();
        lineView.setY(top + h);
        changeLineViewColor(progress);
    }

    private void changeLineViewColor(int progress) {
        // The colour is sampled in bitmap pixels, at the centre column and at a row scaled by the
        // same percentage as the clip.
        Bitmap map = ((BitmapDrawable) imgFull.getDrawable()).getBitmap();
        int x = map.getWidth() / 2;
        int y = map.getHeight() * progress / 100;
        //进度为100时取最后一行像素
        if (y >= map.getHeight()) {
            y = map.getHeight() - 1;
        }
        int color;
        // At 40% and above, a fully transparent centre pixel makes the scan step right 15 px at a
        // time, and the found colour's alpha is raised to at least 200. Below 40% the raw centre
        // pixel is used.
        if (progress >= 40) {
            int k = 0;//第几个点
            int pixel = map.getPixel(x, y);//获取颜色
            // For example, width 100 and x = 50 samples columns 50, 65, 80 and 95, then stops.
            while (pixel == 0 && x + k + 15 < map.getWidth()) {
                k += 15;
                pixel = map.getPixel(x + k, y);
            }
            color = pixel;
            color = fixColorAlpha(color);
        } else {
            color = map.getPixel(x, y);
        }
        lineView.setBackgroundColor(color);
    }

    /**
     * 设置空白和图片资源
     */
    public void setLayoutImgRes(@DrawableRes int resEmpty, @DrawableRes int resFull) {
        if (imgEmpty == null || imgFull == null) {
            return;
        }
        imgEmpty.setImageResource(resEmpty);
        imgFull.setImageResource(resFull);
    }

    /**
     * @param oneTimeDuration : 完整一次波浪动画用的时间
     */
    public void start(long oneTimeDuration) {
        // Ignored while a thread exists; the thread copies fps here, so later setFps calls do not
        // affect a running scan.
        if (mThread == null) {
            mThread = new ScanThread(oneTimeDuration, fps);
            // startTime is set before the thread starts, so the first computed phase is near 0%.
            startTime = System.currentTimeMillis();
            mThread.start();
            lineView.setVisibility(View.VISIBLE);
            runFlag = true;
        }
    }

    public void pause() {

    }

    public void resume() {

    }

    public void stop() {
        if (mThread != null && !mThread.isInterrupted()) {
            mThread.interrupt();
            mThread = null;
            startTime = 0;
            // Clearing runFlag makes the handler drop messages the thread already queued.
            runFlag = false;
            resetUI();
        }

    }


    class ScanThread extends Thread implements Runnable {
        long oneTimeDuration;//波浪移动一次需要的时间
        int fps;//帧率
        long fpsSleepTime;//根据帧率计算的间隔

        ScanThread(long oneTimeDuration, int fps) {
            this.oneTimeDuration = oneTimeDuration;
            this.fps = fps;
            // The frame interval is rounded to whole milliseconds; for example fps 30 gives
            // 1000/30 + 0.5 = 33.8, which becomes 33 ms.
            fpsSleepTime = (long) (1000f / fps + 0.5f);
        }

        @Override
        public void run() {
            super.run();
            try {
                while (!isInterrupted()) {
                    // For example, a duration of 2000 with 4500 ms elapsed gives a phase of 500
                    // and 25%.
                    int passTime = (int) ((System.currentTimeMillis() - startTime) % oneTimeDuration);
                    int currentPercent = (int) (passTime * 100 / oneTimeDuration);

                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_REFRESH_PROGRESS;
                    msg.arg1 = currentPercent;
                    // The handler was created in init, so changeProgressPercent runs on that
                    // thread's looper, not on this one.
                    mHandler.sendMessage(msg);
                    Thread.sleep(fpsSleepTime);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    static class ScanHandler extends Handler {
        MonitorImgLayout monitorImgLayout;

        ScanHandler(WeakReference<MonitorImgLayout> reference) {
            // The layout is taken out of the weak reference at once and held strongly from then
            // on.
            monitorImgLayout = reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_REFRESH_PROGRESS && monitorImgLayout != null && monitorImgLayout.runFlag) {
                monitorImgLayout.changeProgressPercent(msg.arg1);
            }
        }

    }

    /**
     * int类型颜色值,16进制
     */
    int fixColorAlpha(int color) {
        // The unsigned shift reads alpha as 0 to 255; for example alpha 128 becomes 200 while red,
        // green and blue stay the same.
        int alpha = (color & 0xff000000) >>> 24;
        if (alpha < 200) {
            alpha = 200;
        }
        return Color.argb(alpha, (0xff0000 & color) >> 16, (0x00ff00 & color) >> 8, 0x0000ff & color);
    }

    private void resetUI() {
        // Progress 0 moves the line to the top with a 1 px strip before the line is hidden.
        changeProgressPercent(0);
        lineView.setVisibility(View.GONE);
    }
}
