/*
 * Draws one or two scrolling line graphs on a transparent SurfaceView. Producers add samples
 * through appendPointFirst, appendPointSecond or appendPoints into two queues. A DrawThread
 * started by start() wakes every REFRESH_INTERVAL ms, drains the queues into two DoubleBuffers,
 * rescales the buffered values between their current minimum and maximum, and draws each entry at
 * the pixel column equal to its index. clear() and surface creation rebuild the buffers at the
 * view width, filled with zeros, and draw a flat middle line. The surface holder and the two
 * queues serve as the locks shared by the UI thread, producers and the draw thread.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.lib.audiocommunicate.util.DoubleBuffer;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 描绘波形的图
 */
public class GraphDraw extends SurfaceView {
    private static final String TAG = GraphDraw.class.getName();

    /**
     * 刷新间隔时间
     */
    private static final int REFRESH_INTERVAL = 50;

    /**
     * 笔触粗细
     */
    private static final int STROKE_WIDTH = 2;

    private SurfaceHolder surfaceHolder;

    private DrawThread mDrawThread;

    public GraphDraw(Context context) {
        super(context);
        init();
    }

    public GraphDraw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GraphDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //最大/最小电平，用于压缩绘图
    private double mMaxY;
    /**
     * Both bounds are recomputed before each frame; while a buffer is empty they keep the last
     * frame's values.
     */
    private double mMinY;
    //线
    private Paint firstLinePaint;
    private Paint secondLinePaint;

    /**
     * Filled by producers and emptied by the draw thread; each queue is also its own lock.
     */
    private Queue<Double> firstQueue = new LinkedList<>();
    private Queue<Double> secondQueue = new LinkedList<>();

    /**
     * Hold the values currently on screen, entry i at x = i. They are created by setScreenInfo and
     * rebuilt at the view width by drawMiddleline.
     */
    private DoubleBuffer firstDoubleBuffer;
    private DoubleBuffer secondDoubleBuffer;

    /**
     * Read by the draw thread each frame. When false, the range comes from the first buffer alone
     * and no points are computed for the second line.
     */
    private boolean showSecondLine = false;

    public void setSecondLineVisible(boolean isVisible) {
        showSecondLine = isVisible;
    }


    /**
     * Zero entries count as empty and never set a bound, except that entry 0 seeds both bounds,
     * and a bound still at zero is replaced by the next nonzero entry. For [0, 5, 3, 0, 8], both
     * bounds start at 0, 5 replaces both, 3 lowers the minimum and 8 raises the maximum, giving
     * min 3 and max 8. With all zeros both stay 0, which calcY turns into a flat line.
     */
    private synchronized void calcOneMaxMinY() {
        if (firstDoubleBuffer.size() == 0) {
            return;
        }

        mMaxY = firstDoubleBuffer.get(0);
        mMinY = firstDoubleBuffer.get(0);

        try {
            for (int i = 1; i < firstDoubleBuffer.size(); i++) {
                if (0 != firstDoubleBuffer.get(i) && (mMaxY == 0 || mMaxY < firstDoubleBuffer.get(i))) {
                    mMaxY = firstDoubleBuffer.get(i);
                }

                if (0 != firstDoubleBuffer.get(i) && (mMinY == 0 || mMinY > firstDoubleBuffer.get(i))) {
                    mMinY = firstDoubleBuffer.get(i);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same zero-skipping scan as calcOneMaxMinY over the larger and smaller of the two
     * lines at each index, so both lines share one scale. It walks the first buffer's length and
     * reads the second buffer at the same index, so the second must hold at least as many entries;
     * drawMiddleline creates both at the same width.
     */
    private synchronized void calcTwoMaxMinY() {
        if (firstDoubleBuffer.size() == 0 || secondDoubleBuffer.size() == 0) {
            return;
        }

        mMaxY = Math.max(firstDoubleBuffer.get(0), secondDoubleBuffer.get(0));
        mMinY = Math.min(firstDoubleBuffer.get(0), secondDoubleBuffer.get(0));

        for (int i = 1; i < firstDoubleBuffer.size(); i++) {
            double max = Math.max(firstDoubleBuffer.get(i), secondDoubleBuffer.get(i));
            double min = Math.min(firstDoubleBuffer.get(i), secondDoubleBuffer.get(i));
            if (0 != max && (mMaxY == 0 || mMaxY < max)) {
                mMaxY = max;
            }

            if (0 != min && (mMinY == 0 || mMinY > min)) {
                mMinY = min;
            }
        }
    }

    //缩放幅度
    private int calcY(double y) {
        // Zero means no data and is drawn on the middle line, as is every point when the range is
        // empty (max not above min).
        if (Math.abs(y - 0) < 1e-5) {
            return getHeight() / 2;
        }
        if (mMaxY - mMinY <= 0) {
            return getHeight() / 2;
        }
        double ratio = (y - mMinY) / (mMaxY - mMinY);
        // 保证画线后不会超出屏幕
        return Math.min(getHeight(), Math.max((int) ((1 - ratio) * (getHeight() - STROKE_WIDTH * 2)) + STROKE_WIDTH, 0));
    }

    /** Draws only while enabled; disabling stops the drawing. */
    public void setDrawEnabled(boolean enabled) {
        if (!enabled) {
            stop();
        }
    }

    public void clearPoints() {
        clear();
    }

    /** True while no draw thread runs (before start() and after stop()). */
    public boolean isStopped() {
        return mDrawThread == null;
    }

    /** Sizes the drawing buffers to the screen width before the surface exists. */
    public void setScreenInfo(DisplayMetrics metrics) {
        // clear() and stop() empty these buffers directly, so this must run before either is
        // called on a view whose surface has not been created yet.
        firstDoubleBuffer = new DoubleBuffer(metrics.widthPixels);
        secondDoubleBuffer = new DoubleBuffer(metrics.widthPixels);
    }

    public void start() {
        // The old thread is only flagged, so it finishes its current pass while the new one
        // starts.
        if (mDrawThread != null) {
            mDrawThread.destroy();
        }
        mDrawThread = new DrawThread();
        mDrawThread.start();
    }

    public void stop() {
        // Flags the thread, drops the reference so isStopped() reports true, then empties the
        // queues and buffers and redraws the middle line.
        if (mDrawThread != null) {
            mDrawThread.destroy();
        }
        mDrawThread = null;
        clear();
    }

    private void init() {
        Log.d(TAG, "init");
        firstLinePaint = new Paint();
        secondLinePaint = new Paint();

        firstLinePaint.setColor(Color.parseColor("#747882"));

        firstLinePaint.setStrokeWidth(STROKE_WIDTH + 3);
        // The second line's paint keeps Paint's default color, black.
        secondLinePaint.setStrokeWidth(STROKE_WIDTH);
        // 引入holder，通过holder对象的lockCanvas 方法获得canvas画布，控制SurfaceView
        surfaceHolder = getHolder();
        // Places the surface above the window, so pixels the draw thread clears to transparent
        // show the window content behind.
        setZOrderOnTop(true);
        //设置surfaceview为透明
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // 对SurfaceView添加SurfaceHolder的回调接口
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated");
                // 生成surface时绘制一次中间线
                // Same locks as clear(), so the draw thread never sees the buffers half replaced.
                synchronized (surfaceHolder) {
                    synchronized (firstQueue) {
                        synchronized (secondQueue) {
                            drawMiddleline();
                        }
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d("surfaceChanged", "surfaceChanged format:" + format + " width:" + width + " height:" + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "surfaceDestroyed");
            }
        });

    }

    //第一根线
    public void appendPointFirst(double y) {
        synchronized (firstQueue) {
            firstQueue.add(y);
        }
    }

    //第二根线
    public void appendPointSecond(double y) {
        synchronized (secondQueue) {
            secondQueue.add(y);
        }
    }

    // 两根线同时添加
    public void appendPoints(double y1, double y2) {
        // Each queue is locked on its own, so the draw thread may pick up y1 and y2 in different
        // frames.
        synchronized (firstQueue) {
            firstQueue.add(y1);
        }
        synchronized (secondQueue) {
            secondQueue.add(y2);
        }
    }

    /***
     * 清空绘图
     */
    public void clear() {
        // The lock order surfaceHolder, firstQueue, secondQueue matches surfaceCreated. The draw
        // thread takes each queue lock alone and the holder lock only after releasing them, so
        // these orders do not conflict.
        synchronized (surfaceHolder) {
            synchronized (firstQueue) {
                synchronized (secondQueue) {
                    firstQueue.clear();
                    secondQueue.clear();

                    firstDoubleBuffer.clear();
                    secondDoubleBuffer.clear();

                    drawMiddleline();
                }
            }
        }
    }

    public class DrawThread extends Thread {
        /**
         * Checked once per pass, so after destroy() the loop ends only when the current pass and
         * its sleep are done.
         */
        private boolean destroyed = false;

        public void destroy() {
            destroyed = true;
        }

        @Override
        public void run() {
            super.run();
            while (!destroyed) {
                // 只有缓冲区已创建且surface有效时才绘制
                if (firstDoubleBuffer != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                    synchronized (firstQueue) {
                        // Drains the whole queue under its lock; producers wait only for this
                        // drain.
                        while (!firstQueue.isEmpty()) {
                            Double value = firstQueue.poll();
                            if (value != null) {
                                firstDoubleBuffer.put(value);
                            }
                        }
                    }
                    synchronized (secondQueue) {
                        while (!secondQueue.isEmpty()) {
                            Double value = secondQueue.poll();
                            if (value != null) {
                                secondDoubleBuffer.put(value);
                            }
                        }
                    }

                    // Returning ends this thread for good. mDrawThread still refers to it, so
                    // isStopped() stays false until stop() or start() is called.
                    if (getWidth() <= 0 || getHeight() <= 0) {
                        // 尺寸无效时结束绘制线程
                        return;
                    }


                    synchronized (surfaceHolder) {

                        // The holder lock spans the whole frame, so clear() cannot replace the
                        // buffers between scaling and drawing.
                        Canvas mCanvas = surfaceHolder.lockCanvas(new Rect(0, 0, getWidth(), getHeight()));

                        // 画线mPoints的大小
                        float[] mPointsFirst = new float[firstDoubleBuffer.size() * 4];
                        float[] mPointsSecond = new float[secondDoubleBuffer.size() * 4];

                        if (mCanvas != null) {
                            // 清空画面
                            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                            if (!showSecondLine) {
                                calcOneMaxMinY();
                            } else {
                                /********************************************* 第二根线 **********************************************/
                                // 计算最大/最小电平
                                calcTwoMaxMinY();

                                for (int i = 0; i < secondDoubleBuffer.size() - 1; i++) {
                                    // Segment i runs from column i to column i+1, as four floats
                                    // (start x, start y, end x, end y). So n entries give n-1
                                    // segments and the last four floats stay 0.
                                    mPointsSecond[i * 4 + 0] = i;
                                    mPointsSecond[i * 4 + 1] = calcY(secondDoubleBuffer.get(i));
                                    mPointsSecond[i * 4 + 2] = i + 1;
                                    mPointsSecond[i * 4 + 3] = calcY(secondDoubleBuffer.get(i + 1));
                                }
                            }

                            /********************************************* 第一根线 **********************************************/
                            for (int i = 0; i < firstDoubleBuffer.size() - 1; i++) {
                                try {
                                    mPointsFirst[i * 4 + 0] = i;
                                    mPointsFirst[i * 4 + 1] = calcY(firstDoubleBuffer.get(i));
                                    mPointsFirst[i * 4 + 2] = i + 1;
                                    mPointsFirst[i * 4 + 3] = calcY(firstDoubleBuffer.get(i + 1));
                                } catch (Exception e) {
                                    // 越界或参数异常时上报缓冲区与数组大小
                                    if (e instanceof IndexOutOfBoundsException || e instanceof IllegalArgumentException) {
                                        ExceptionUtil.reportCrash(new QMJKException("bufferSize:" + firstDoubleBuffer.size() + ",arraySize:" + mPointsFirst.length + ",n:" + i));
                                    }
                                }
                            }

                            mCanvas.drawLines(mPointsFirst, firstLinePaint);

                            mCanvas.drawLines(mPointsSecond, secondLinePaint);

                            // The surface can become invalid while the frame is drawn; the post is
                            // skipped in that case.
                            if (surfaceHolder.getSurface().isValid()) {
                                surfaceHolder.unlockCanvasAndPost(mCanvas);
                            }
                        }
                    }
                }
                try {
                    // Also runs when nothing was drawn, so a missing or invalid surface is polled
                    // again every 50 ms.
                    Thread.sleep(REFRESH_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Resets both buffers to getWidth() zeros, which calcY maps to the middle, and draws one
     * horizontal line across the centre. Both callers hold the holder lock and both queue locks.
     * With width 0 the buffers come out empty.
     */
    private void drawMiddleline() {
        int l = getLeft();
        int r = getRight();
        int t = getTop();
        int b = getBottom();

        // 按当前宽度重新创建缓冲区，并填充0
        firstDoubleBuffer = new DoubleBuffer(getWidth());
        secondDoubleBuffer = new DoubleBuffer(getWidth());

        for (int i = 0; i < getWidth(); i++) {
            firstDoubleBuffer.put(0d);
            secondDoubleBuffer.put(0d);
        }

        Canvas mCanvas;
        try {
            // lockCanvas may throw IllegalStateException, which is reported and ends the call, or
            // return null when the surface is not ready. The buffers are reset in either case.
            mCanvas = surfaceHolder.lockCanvas(new Rect(0, 0, r - l, b - t));
        } catch (IllegalStateException e) {
            ExceptionUtil.reportCrash(new QMJKException("画布状态异常"));
            return;
        }
        if (mCanvas != null) {
            mCanvas.drawColor(getResources().getColor(R.color.transparent), PorterDuff.Mode.CLEAR);
            // The line starts and ends 2 px in from the edges and uses the first line's paint.
            mCanvas.drawLine(2, getHeight() / 2, getWidth() - 2, getHeight() / 2, firstLinePaint);
            Log.d(TAG, "invalidate");
        }
        try {
            if (mCanvas != null) {
                surfaceHolder.unlockCanvasAndPost(mCanvas);
            }
        } catch (IllegalStateException e) {
            ExceptionUtil.reportCrash(new QMJKException("画布状态异常"));
            return;
        }
        Log.d(TAG, "invalidate");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // 通过反射设置并读取缓冲区的 size 字段
    private int getBufferSizeByReflect(DoubleBuffer b) {
        Class<? extends DoubleBuffer> bufferClass = b.getClass();
        Field field = null;
        try {
            field = bufferClass.getDeclaredField("size");
            field.setAccessible(true);
            field.set(b, 20);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            int size = (Integer) field.get(b);
            return size;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
