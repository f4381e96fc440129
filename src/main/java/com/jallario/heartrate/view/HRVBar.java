/*
 * Draws a 270-degree gauge ring with a gradient progress arc, a whole-number score out of 100,
 * four rating labels and three tick marks. setProcess clamps the score, starts an animator that
 * writes frames back into process, and requests layout and a redraw. onMeasure derives the ring
 * centre, radius and bounding rectangle from the offered size and stores them in fields that
 * onDraw reads, so a measure pass must come before drawing. onDraw maps the score onto the arc
 * through four linear segments whose boundaries line up with the tick marks.
 */
package com.jallario.heartrate.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.DeviceInfoUtil;

public class HRVBar extends View {

    private int startColor = getResources().getColor(R.color.lightgreen);
    private int endColor = getResources().getColor(R.color.green);
    private int scaleColor = getResources().getColor(R.color.white);
    private Paint progressPaint;
    private Paint scalePaint;
    private Paint textPaint;
    private Paint valuepaint;
    private Paint effectPaint;

    private int effectColor;

    private Paint ringPaint;
    /**
     * Score shown by the gauge; setProcess keeps it within 0–100, and every animator frame
     * overwrites it.
     */
    private float process;
    private int valuSize;
    private int textSize;
    private int scaleSize;
    private int effectSize;
    private int textColor;
    int processColor;
    int ringColor;

    float radius;
    float ringWidth;
    float processWidth;
    float scaleFloat;

    /**
     * Despite the names, centX and centY hold the full measured width and height; the ring centre
     * sits at (centX / 2, centY / 3).
     */
    float centX;
    float centY;
    RectF rectF;

    /**
     * Built from startColor and endColor, which already hold their colours because field
     * initializers run top to bottom; later changes to those two fields do not reach this array.
     */
    int[] colors = {startColor, endColor};
    private ValueAnimator mAnimator;


    public float getProcess() {
        return process;
    }


    /**
     * 设置进度，范围是1～100
     *
     * @param process
     */
    public void setProcess(float process) {
        // Negative input becomes 1 and anything over 100 becomes 100; for example -5 gives 1, 130
        // gives 100, and 42.5 stays 42.5.
        if (process < 0) {
            this.process = 1;
        } else if (process > 100) {
            this.process = 100;
        } else {
            this.process = process;
        }
        // requestLayout re-runs onMeasure and invalidate schedules onDraw, which reads the new
        // value.
        setCurrentValue(this.process);
        requestLayout();
        invalidate();
    }


    public HRVBar(Context context) {
        this(context, null);
    }

    public HRVBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HRVBar(Context context, AttributeSet attrs, int def) {
        super(context, attrs);
        initAttrs(context, attrs, def);
        initView(context);
    }

    private void initView(Context context) {

        // Every size below is multiplied by this density scale, so 13 at a scale of 3 gives a 39
        // px ring stroke.
        scaleFloat = DeviceInfoUtil.getDeviceDpiScale(context);

        ringWidth = 13 * scaleFloat;
        processWidth = 13 * scaleFloat;
        valuSize = (int) (25 * scaleFloat);
        textSize = (int) (16 * scaleFloat);
        scaleSize = (int) (13 * scaleFloat);
        effectSize = (int) (15 * scaleFloat);
        effectColor = getResources().getColor(R.color.effectcolor);
        ringColor = getResources().getColor(R.color.bggreeen);
        textColor = getResources().getColor(R.color.black);

        // Must run after the sizes and colours above are set, since initPaint copies them into the
        // paints.
        initPaint();

    }

    private int dp2px(int dp) {
        final float scale = scaleFloat;
        return (int) (dp * scale);
    }

    /**
     * 初始化attrs属性
     */
    private void initAttrs(Context context, AttributeSet attrs, int def) {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


    }

    private void initPaint() {
        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);


        progressPaint = new Paint();
        progressPaint.setStrokeWidth(processWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);

        rectF = new RectF();


        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);


        valuepaint = new Paint();
        valuepaint.setStyle(Paint.Style.FILL);
        valuepaint.setAntiAlias(true);
        valuepaint.setTextSize(valuSize);
        valuepaint.setColor(textColor);


        effectPaint = new Paint();
        effectPaint.setStyle(Paint.Style.FILL);
        effectPaint.setAntiAlias(true);
        effectPaint.setTextSize(effectSize);
        effectPaint.setColor(effectColor);

        scalePaint = new Paint();
        scalePaint.setStrokeWidth(scaleSize);
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(scaleColor);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both helpers return the spec's size whatever the mode, so an UNSPECIFIED spec of 0 gives
        // a width of 0 and a radius of 0.
        centY = measureHeight(heightMeasureSpec);
        centX = measureWidth(widthMeasureSpec);

        // Example: width 700, height 900 and a 39 px stroke give a radius of 200 and a reported
        // height of min(900, 300 + 200 + 19.5) = 519.
        radius = (int) (centX / 3.5);

        // The view reports enough of the offered height to hold the ring and its stroke.
        setMeasuredDimension((int) centX, (int) Math.min(centY, centY / 3 + radius + ringWidth / 2));

        // Bounding box of the circle centred at (centX / 2, centY / 3); onDraw passes it to
        // drawArc for the track, the progress arc and the ticks.
        rectF.set(centX / 2 - radius, centY / 3 - radius, centX / 2 + radius, centY / 3 + radius);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new gradient is built on each draw from the current centre. Rotating it 90 degrees
        // about the centre moves its colour seam from 3 o'clock to 6 o'clock, which falls in the
        // ring's open gap.
        SweepGradient sweepGradient = new SweepGradient(centX / 2, centY / 3, colors, null);

        Matrix matrix = new Matrix();
        matrix.preRotate(90, centX / 2, centY / 3);

        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);


        // Background track: it starts at 135 degrees (lower left, with angles clockwise from 3
        // o'clock) and sweeps 270 degrees to 45 degrees, leaving the bottom quarter open.
        canvas.drawArc(rectF, 135, 270, false, ringPaint);

        // Scores 0–60 map linearly onto the first 105 degrees, so 60 reaches the absolute angle
        // 240, the first tick, and 30 sweeps 52.5 degrees.
        if (process >= 0 && process <= 60) {
            Log.e("percent", 105 / 60f + "");
            float scaleFloat = (105 / 60.0f);
            canvas.drawArc(rectF, 135, scaleFloat * process, false, progressPaint);

        }

        // Above 60 up to 80, each point adds 40/13 degrees to 105. A score of 70 sweeps 105 +
        // 30.77 = 135.77, and 80 sweeps about 166.5, just past the tick at 300 (a sweep of 165).
        if (process > 60 && process <= 80) {
            Log.e("percent", 40 / 13.0f + "");
            float scaleFloat = (40 / 13.0f);
            canvas.drawArc(rectF, 135, scaleFloat * (process - 60) + 105, false, progressPaint);

        }

        // Above 80 up to 90, the sweep starts at 165 (the 300-degree tick) and adds 5.5 per point,
        // so 90 reaches 220, the 355-degree tick.
        if (process > 80 && process <= 90) {
            Log.e("percent", 55 / 10.0f + "");
            float scaleFloat = (55 / 10.0f);
            canvas.drawArc(rectF, 135, scaleFloat * (process - 80) + 300 - 135, false, progressPaint);

        }
        // Above 90 the sweep continues from 220 at 5.5 per point, so 100 sweeps 275 degrees.
        if (process > 90 && process <= 100) {
            Log.e("percent", 55 / 10.0f + "");
            float scaleFloat = (55 / 10.0f);
            canvas.drawArc(rectF, 135, scaleFloat * (process - 90) + 355 - 135, false, progressPaint);

        }

        // The value is truncated, so 79.9 displays as 79.
        String processStr = "" + (int) process;

        // The number ends at the horizontal centre and "/100" starts there, so the pair sits on
        // either side of the centre line; vertical offsets are scaled from the measured text
        // width.
        canvas.drawText(processStr, centX / 2 - valuepaint.measureText(processStr), centY / 3 + valuepaint.measureText(processStr) / 4, valuepaint);
        canvas.drawText("/100", centX / 2, centY / 3 + textPaint.measureText(processStr) / 2, textPaint);


        // The four rating labels are placed relative to the radius and the ring stroke: left of
        // the ring, above it, upper right and right.
        String bad = getResources().getString(R.string.bad);
        canvas.drawText(bad, centX / 2 - radius - effectPaint.measureText(bad) - ringPaint.getStrokeWidth(), centY / 3, effectPaint);
        String soso = getResources().getString(R.string.soso);
        canvas.drawText(soso, centX / 2 - effectPaint.measureText(soso) / 2, centY / 3 - radius - ringPaint.getStrokeWidth(), effectPaint);
        String good = getResources().getString(R.string.good);
        canvas.drawText(good, centX / 2 + radius, centY / 4 - ringPaint.getStrokeWidth(), effectPaint);

        String nice = getResources().getString(R.string.nice);
        canvas.drawText(nice, centX / 2 + radius + ringPaint.getStrokeWidth() / 2, centY / 3 + ringPaint.getStrokeWidth() * 3, effectPaint);


        // Ticks are 2-degree arcs drawn with the thicker scale stroke at 240, 300 and 355 degrees,
        // the points where the segment formulas above change slope.
        canvas.drawArc(rectF, 240, 2, false, scalePaint);
        canvas.drawArc(rectF, 300, 2, false, scalePaint);
        canvas.drawArc(rectF, 355, 2, false, scalePaint);

    }


    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                val = Math.min(val, val);
                break;
        }
        return val;
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                val = Math.min(val, val);
                break;
        }
        return val;
    }

    public void setCurrentValue(float mCurrentValue) {
        // The animation runs for 3000 ms and writes every frame into process, the field that
        // onDraw reads.
        mAnimator = ValueAnimator.ofFloat(process, mCurrentValue);
        mAnimator.setDuration(3000);
        mAnimator.setTarget(process);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                process = (float) animation.getAnimatedValue();
            }
        });
        mAnimator.start();
    }


}
