/*
 * Draws one or two line graphs on a transparent SurfaceView. Callers push samples into two queues
 * from any thread. surfaceCreated installs zero-filled buffers sized to the view width and draws a
 * centre line. A DrawThread created by start() wakes every 50 ms, moves queued samples into the
 * buffers, and recomputes the Y range from nonzero values. It then redraws each series as one
 * segment per pixel column. stop() only flags the thread, which ends at its next loop check.
 */
package com.mimeren.qmjkcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lib.audiocommunicate.util.DoubleBuffer;

import java.util.LinkedList;
import java.util.Queue;

public class GraphDraw extends SurfaceView {
    private static final int STROKE_WIDTH = 3;
    private static final String TAG = GraphDraw.class.getName();
    /**
     * Samples wait here until the draw thread's next pass moves them into the matching buffer;
     * each queue is guarded by its own monitor.
     */
    private Queue<Double> firstQueue = new LinkedList();
    /**
     * Null until surfaceCreated runs, and the draw thread skips every pass while it is null; both
     * buffers are replaced under the surfaceHolder lock.
     */
    private DoubleBuffer firstDoubleBuffer;
    private Queue<Double> secondQueue = new LinkedList();
    private DoubleBuffer secondDoubleBuffer;
    private Paint firstLinePaint;
    private Paint secondLinePaint;
    private SurfaceHolder surfaceHolder;
    /**
     * Recomputed at the start of each frame by calcOneMaxMinY or calcTwoMaxMinY, before calcY
     * reads it.
     */
    private double mMaxY;
    private double mMinY;
    private static final int REFRESH_INTERVAL = 50;
    private DrawThread mDrawThread;
    /**
     * When false, the second buffer still fills from its queue, but it is neither scaled nor laid
     * out, so its coordinate array stays all zeros.
     */
    private boolean showSecondLine = false;

    public GraphDraw(Context context) {
        super(context);
        this.init();
    }

    public GraphDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public GraphDraw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public void setSecondLineVisible(boolean b) {
        this.showSecondLine = b;
    }

    /**
     * A zero counts as no sample: it is never a candidate, and an extreme still at zero is
     * replaced by the next nonzero value. Example: 0,0,5,3,8 gives max 8 and min 3. The buffer
     * must not be empty.
     */
    private synchronized void calcOneMaxMinY() {
        this.mMaxY = this.firstDoubleBuffer.get(0);
        this.mMinY = this.firstDoubleBuffer.get(0);

        for (int i = 1; i < this.firstDoubleBuffer.size(); ++i) {
            if (0.0D != this.firstDoubleBuffer.get(i) && (0.0D == this.mMaxY || this.mMaxY < this.firstDoubleBuffer.get(i))) {
                this.mMaxY = this.firstDoubleBuffer.get(i);
            }

            if (0.0D != this.firstDoubleBuffer.get(i) && (0.0D == this.mMinY || this.mMinY > this.firstDoubleBuffer.get(i))) {
                this.mMinY = this.firstDoubleBuffer.get(i);
            }
        }

    }

    /**
     * Same zero rule applied to the per-column larger and smaller of both series. It loops over
     * the first buffer's size, and surfaceCreated gives both buffers the same capacity.
     */
    private synchronized void calcTwoMaxMinY() {
        this.mMaxY = Math.max(this.firstDoubleBuffer.get(0), this.secondDoubleBuffer.get(0));
        this.mMinY = Math.min(this.firstDoubleBuffer.get(0), this.secondDoubleBuffer.get(0));

        for (int i = 1; i < this.firstDoubleBuffer.size(); ++i) {
            double max = Math.max(this.firstDoubleBuffer.get(i), this.secondDoubleBuffer.get(i));
            double min = Math.min(this.firstDoubleBuffer.get(i), this.secondDoubleBuffer.get(i));
            if (0.0D != max && (0.0D == this.mMaxY || this.mMaxY < max)) {
                this.mMaxY = max;
            }

            if (0.0D != min && (0.0D == this.mMinY || this.mMinY > min)) {
                this.mMinY = min;
            }
        }

    }

    /**
     * Maps a value to a pixel row with max at the top and min at the bottom, inset by the stroke
     * width and clamped to 0..height. Values within 1e-5 of zero, or a flat range, land on the
     * middle row. Example: height 106, min 0, max 10, y 5 gives (100 * 0.5) + 3 = row 53.
     */
    private int calcY(double y) {
        int res;
        if (Math.abs(y - 0.0D) < 1.0E-5D) {
            res = this.getHeight() / 2;
        } else if (this.mMaxY - this.mMinY <= 0.0D) {
            res = this.getHeight() / 2;
        } else {
            int tmp = (int) ((this.getHeight() - STROKE_WIDTH * 2) * (1.0D - (y - this.mMinY) / (this.mMaxY - this.mMinY)));
            res = Math.min(this.getHeight(), Math.max(tmp + STROKE_WIDTH, 0));
        }

        return res;
    }

    /**
     * The old thread is only flagged, so it may finish its current pass alongside the new one;
     * both take the surfaceHolder lock.
     */
    public void start() {
        if (this.mDrawThread != null) {
            this.mDrawThread.destroy();
        }

        this.mDrawThread = new DrawThread();
        this.mDrawThread.start();
    }

    public void stop() {
        if (this.mDrawThread != null) {
            this.mDrawThread.destroy();
        }

        this.mDrawThread = null;
    }

    private void init() {
        Log.d(TAG, "init");
        this.firstLinePaint = new Paint();
        this.secondLinePaint = new Paint();
        this.firstLinePaint.setColor(Color.parseColor("#43beb9"));
        this.firstLinePaint.setStrokeWidth(STROKE_WIDTH);
        this.secondLinePaint.setStrokeWidth(STROKE_WIDTH);
        this.surfaceHolder = this.getHolder();
        this.setZOrderOnTop(true);
        // -2 is PixelFormat.TRANSLUCENT; with setZOrderOnTop, pixels cleared each frame show what
        // lies beneath.
        this.surfaceHolder.setFormat(-2);
        this.surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "surfaceDestroyed");
            }

            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated");
                int left = GraphDraw.this.getLeft();
                int right = GraphDraw.this.getRight();
                int top = GraphDraw.this.getTop();
                int bottom = GraphDraw.this.getBottom();
                // One slot per pixel column; the zero fill means calcY first draws every sample on
                // the centre line.
                DoubleBuffer first = new DoubleBuffer(GraphDraw.this.getWidth());
                DoubleBuffer second = new DoubleBuffer(GraphDraw.this.getWidth());

                for (int i = 0; i < GraphDraw.this.getWidth(); ++i) {
                    first.put(0.0D);
                    second.put(0.0D);
                }

                // Swapped under the lock the draw thread holds while reading, so a pass never sees
                // one new buffer and one old.
                synchronized (GraphDraw.this.surfaceHolder) {
                    GraphDraw.this.secondDoubleBuffer = second;
                    GraphDraw.this.firstDoubleBuffer = first;
                }

                Canvas canvas = null;

                try {
                    canvas = holder.lockCanvas(new Rect(0, 0, right - left, bottom - top));
                } catch (Exception e) {
                    return;
                }

                if (canvas != null) {
                    // A placeholder line that shows until the draw thread posts its first frame.
                    canvas.drawLine(STROKE_WIDTH, GraphDraw.this.getHeight() / 2, GraphDraw.this.getWidth() - STROKE_WIDTH, GraphDraw.this.getHeight() / 2, GraphDraw.this.firstLinePaint);
                    Log.d(GraphDraw.TAG, "invalidate");
                }

                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    return;
                }

                Log.d(TAG, "invalidate");
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "surfaceChanged format:" + format + " width:" + width + " height:" + height);
            }
        });
    }

    public void appendPointFirst(double point) {
        synchronized (this.firstQueue) {
            this.firstQueue.add(point);
        }
    }

    public void appendPointSecond(double point) {
        synchronized (this.secondQueue) {
            this.secondQueue.add(point);
        }
    }

    /**
     * The two queues are locked one after the other, so the pair is not added as a single step.
     */
    public void appendPoints(double point1, double point2) {
        synchronized (this.firstQueue) {
            this.firstQueue.add(point1);
        }

        synchronized (this.secondQueue) {
            this.secondQueue.add(point2);
        }
    }

    /**
     * Roles are swapped: point2 feeds the first line and point1 the second.
     */
    public void appendPointsV2(double point1, double point2) {
        synchronized (this.firstQueue) {
            this.firstQueue.add(point2);
        }

        synchronized (this.secondQueue) {
            this.secondQueue.add(point1);
        }
    }

    public class DrawThread extends Thread {
        /**
         * Read only at the top of each loop pass, so a pass already under way still completes.
         */
        private boolean destroyed = false;

        public DrawThread() {
        }

        public void destroy() {
            this.destroyed = true;
        }

        public void run() {
            super.run();

            while (!this.destroyed) {
                // Until the buffers exist and the surface is valid, the loop only sleeps, polling
                // every 50 ms.
                if (GraphDraw.this.firstDoubleBuffer != null && GraphDraw.this.surfaceHolder.getSurface() != null && GraphDraw.this.surfaceHolder.getSurface().isValid()) {
                  // Holding surfaceHolder keeps surfaceCreated from replacing the buffers
                  // mid-copy. Each queue lock is held only while that queue drains, so producers
                  // wait briefly.
                  synchronized (GraphDraw.this.surfaceHolder) {
                    synchronized (GraphDraw.this.firstQueue) {
                        while (!GraphDraw.this.firstQueue.isEmpty()) {
                            Double value = GraphDraw.this.firstQueue.poll();
                            if (value != null) {
                                GraphDraw.this.firstDoubleBuffer.put(value.doubleValue());
                            }
                        }
                    }

                    synchronized (GraphDraw.this.secondQueue) {
                        while (!GraphDraw.this.secondQueue.isEmpty()) {
                            Double value = GraphDraw.this.secondQueue.poll();
                            if (value != null) {
                                GraphDraw.this.secondDoubleBuffer.put(value.doubleValue());
                            }
                        }
                    }

                    // A zero-size view returns from run and ends the thread; start() must be
                    // called again to resume drawing.
                    if (GraphDraw.this.getWidth() <= 0 || GraphDraw.this.getHeight() <= 0) {
                        return;
                    }

                    // Java monitors are reentrant, so re-entering the lock already held adds no
                    // waiting.
                    synchronized (GraphDraw.this.surfaceHolder) {
                        Canvas surface = GraphDraw.this.surfaceHolder.lockCanvas(new Rect(0, 0, GraphDraw.this.getWidth(), GraphDraw.this.getHeight()));
                        // Four floats per segment (x0, y0, x1, y1); a buffer of N values fills N-1
                        // segments, and the last four entries stay zero.
                        float[] firstLines = new float[GraphDraw.this.firstDoubleBuffer.size() * 4];
                        float[] secondLines = new float[GraphDraw.this.secondDoubleBuffer.size() * 4];
                        if (surface != null) {
                            // Clears the previous frame to transparent before drawing.
                            surface.drawColor(0, PorterDuff.Mode.CLEAR);
                            // The range is fixed before any calcY call in this frame; when shown,
                            // the second line shares it with the first.
                            if (!GraphDraw.this.showSecondLine) {
                                GraphDraw.this.calcOneMaxMinY();
                            } else {
                                GraphDraw.this.calcTwoMaxMinY();

                                for (int i = 0; i < GraphDraw.this.secondDoubleBuffer.size() - 1; ++i) {
                                    // x is the buffer index, so each sample takes one pixel
                                    // column.
                                    secondLines[i * 4 + 0] = i;
                                    secondLines[i * 4 + 1] = GraphDraw.this.calcY(GraphDraw.this.secondDoubleBuffer.get(i));
                                    secondLines[i * 4 + 2] = i + 1;
                                    secondLines[i * 4 + 3] = GraphDraw.this.calcY(GraphDraw.this.secondDoubleBuffer.get(i + 1));
                                }
                            }

                            for (int i = 0; i < GraphDraw.this.firstDoubleBuffer.size() - 1; ++i) {
                                firstLines[i * 4 + 0] = i;
                                firstLines[i * 4 + 1] = GraphDraw.this.calcY(GraphDraw.this.firstDoubleBuffer.get(i));
                                firstLines[i * 4 + 2] = i + 1;
                                firstLines[i * 4 + 3] = GraphDraw.this.calcY(GraphDraw.this.firstDoubleBuffer.get(i + 1));
                            }

                            surface.drawLines(firstLines, GraphDraw.this.firstLinePaint);
                            surface.drawLines(secondLines, GraphDraw.this.secondLinePaint);
                            // The frame is posted only if the surface is still valid after
                            // drawing.
                            if (GraphDraw.this.surfaceHolder.getSurface().isValid()) {
                                GraphDraw.this.surfaceHolder.unlockCanvasAndPost(surface);
                            }
                        }
                    }
                  }
                }

                try {
                    // About 20 frames per second. An interrupt does not
                    // end the loop; only destroy does.
                    Thread.sleep(REFRESH_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
