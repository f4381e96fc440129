/*
 * Draws a circular score gauge inside the view: a gray ring, a blurred gradient arc for progress,
 * and centered labels, a heart image or a score with its unit. Everything is laid out from the
 * view's height on each onDraw pass. Callers push data through the setters, each storing a value
 * and calling postInvalidate, so onDraw reads state, mode, score, progress, max and isProgressMode
 * on its next pass. The constructor reads size and color attributes once and builds the paints.
 * onDraw then resizes textPaint and scorePaint on every pass, shrinking text one pixel size at a
 * time until it fits inside the ring.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.app.AppHelper;
import android.util.AttributeSet;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.common.AppConstants;
import com.jallario.heartrate.user.UserManager;

public class MonitorTasksCompletedView extends View {
    private static int mColorLight = Color.parseColor("#84AE08");
    private static int mColorDark = Color.parseColor("#5D7906");
    private static int mColorPale = Color.parseColor("#E1FE86");
    /**
     * Gradient stops run dark, pale, light, pale, dark. Starting and ending on the same dark color
     * keeps the sweep seamless where position 0 meets 1, which a SweepGradient places at the 3
     * o'clock direction.
     */
    private static int[] sweepColors = new int[]{mColorDark, mColorPale, mColorLight, mColorPale, mColorDark};
    private static float[] sweepPositions = new float[]{0, 0.5f, 0.65f, 0.8f, 1};
    /**
     * Ring thickness in pixels. The radius subtracts it twice from the height, so even the doubled
     * stroke used in progress mode stays within the view's height.
     */
    private float strokeWidth;

    private int centerX;
    private int centerY;
    private float textSize;
    private int ringColor;
    /**
     * Scratch width reused by the text measurements in onDraw, overwritten before each use.
     */
    private float textWidth;

    private Paint backgroundPaint;
    private Paint fillPaint;
    private Paint progressPaint;
    private Paint accentPaint;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
    private Paint scorePaint;
    private Paint unitPaint;

    /**
     * Arc amount: a fraction of max in progress mode, otherwise a count where 60 makes a full
     * circle.
     */
    private int progress;
    /** Full scale of the progress-mode arc. */
    private float max = 100.0f;

    /**
     * Set by setProgressState and cleared by setProgressValue, so whichever of the two ran last
     * picks how the arc is drawn.
     */
    private boolean isProgressMode = false;
    /**
     * Only the value 6 is tested, in state 0, where it selects a different prompt from the
     * exam-record prompts.
     */
    private int mode = 1;
    /**
     * In state 0 a value of -1 means no result for this item, and the heart image is drawn instead
     * of digits.
     */
    private int score = 100;
    private BlurMaskFilter blurFilter = null;
    /**
     * Selects the center content. 0 shows an idle prompt with the last score or the image, 1 to 3
     * show the heart image with a status and a wait line, and 4 shows the result score. Any other
     * value draws only the wait line.
     */
    private int state = 0;

    public MonitorTasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes come from the view's XML. Missing ones fall back to 80 px text, 10 px stroke
        // and white. textSize is the base that every text paint divides down from.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MonitorTasksCompletedView, 0, 0);

        textSize = ta.getDimension(R.styleable.MonitorTasksCompletedView_textSize, 80);
        strokeWidth = ta.getDimension(R.styleable.MonitorTasksCompletedView_roundWidth, 10);
        ringColor = ta.getColor(R.styleable.MonitorTasksCompletedView_roundProgressColor, Color.WHITE);
        AppHelper.log("zxl---taskcomplete---initattrs--->" + getWidth() + "--->" + getHeight() + "--->" + textSize + "--->" + strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.GRAY);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        // This color only matters until onDraw installs the sweep gradient shader, which then
        // supplies the arc's colors.
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        setScoreColor(100);
        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setColor(Color.parseColor("#84ae08"));
        accentPaint.setStrokeWidth(strokeWidth);

        // Text sizes are fractions of textSize: labels one fifth, score one half and unit one
        // tenth. With the default 80 px that gives 16, 40 and 8 px.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setARGB(255, 88, 89, 91);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize / 5f);

        scorePaint = new Paint();
        scorePaint.setAntiAlias(true);
        scorePaint.setStyle(Paint.Style.FILL);
        scorePaint.setARGB(255, 255, 67, 67);
        scorePaint.setTextSize(textSize / 2f);

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setColor(Color.BLACK);
        unitPaint.setTextSize(textSize / 10f);

        fontMetrics = textPaint.getFontMetrics();
        int fontTotalHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * Maps a score to one of ten colors in 10-point bands: 90 and above share one color, 85 falls
     * in the 80 band, and anything under 10, negatives included, gets the zero color. It only
     * recolors scorePaint and does not request a redraw.
     */
    public final void setScoreColor(int score) {
        int color = score >= 90 ? AppConstants.scoreColor90 :
                score >= 80 && score < 90 ? AppConstants.scoreColor80 :
                        score >= 70 && score < 80 ? AppConstants.scoreColor70 :
                                score >= 60 && score < 70 ? AppConstants.scoreColor60 :
                                        score >= 50 && score < 60 ? AppConstants.scoreColor50 :
                                                score >= 40 && score < 50 ? AppConstants.scoreColor40 :
                                                        score >= 30 && score < 40 ? AppConstants.scoreColor30 :
                                                                score >= 20 && score < 30 ? AppConstants.scoreColor20 :
                                                                        score >= 10 && score < 20 ? AppConstants.scoreColor10 :
                                                                                AppConstants.scoreColor0;
        if (scorePaint != null) {
            scorePaint.setColor(color);
        }
    }

    /**
     * Switches to progress mode, where the arc starts at the left side and fills progress/max of
     * the circle. A progress of -1 is stored as 0, so the arc is empty.
     */
    public final void setProgressState(int score, int progress, boolean needAnimation, int mode) {
        this.score = score;
        this.progress = progress == -1 ? 0 : progress;
        isProgressMode = true;
        this.mode = mode;
        postInvalidate();
    }

    /**
     * Switches to the 60-unit mode, where the arc starts at the top. For example, a progress of 15
     * draws a quarter circle.
     */
    public final void setProgressValue(int progress, boolean needAnimation) {
        this.progress = progress;
        isProgressMode = false;
        postInvalidate();
    }

    /**
     * Stored as a float, so progress / max in onDraw is float division. For example, 25 / 100
     * gives a 90 degree arc.
     */
    public final void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    /**
     * Changes only the displayed number; the score's color changes only through setScoreColor.
     */
    public final void setScore(int score) {
        this.score = score;
        postInvalidate();
    }

    public final void setState(int state) {
        this.state = state;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Center and radius are derived fresh on every pass, and the radius uses the height only.
        // For example, a height of 400 with stroke 10 gives radius 190, so a view wider than it is
        // tall still keeps the circle within its height.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        int radius = (int) ((float) (getHeight() - 2.0f * strokeWidth) / 2.0f);
        AppHelper.log("zxl---onDraw--->" + getWidth() + "--->" + getHeight() + "--->" + textSize + "--->" + strokeWidth + "--->" + getTop());
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        // A blur radius of 20 turns the arc into a soft glow. The shader depends on the current
        // center, so it is rebuilt each pass along with the filter.
        blurFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
        SweepGradient shader = new SweepGradient(centerX, centerY, sweepColors, sweepPositions);
        progressPaint.setShader(shader);
        progressPaint.setMaskFilter(blurFilter);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setShader(shader);

        // Square bounding the ring: radius << 1 is the diameter, so right and bottom equal the
        // center plus the radius.
        RectF md = new RectF();
        md.left = centerX - radius;
        md.top = centerY - radius;
        md.right = (radius << 1) + (centerX - radius);
        md.bottom = (radius << 1) + (centerY - radius);

        if (isProgressMode) {
            // Progress mode doubles the stroke and starts the sweep at 180 degrees, the left side,
            // growing clockwise.
            progressPaint.setStrokeWidth(strokeWidth * 2.0f);
            canvas.drawArc(md, 180.0f, 360.0f * (progress / max), false,
                    progressPaint);
        } else {
            progressPaint.setStrokeWidth(strokeWidth);
            // Starts at -90 degrees, the top. The sweep is progress out of 60, so 30 gives 180
            // degrees.
            canvas.drawArc(md, -90.0f, 360.0f * (progress / 60.0f), false,
                    progressPaint);
        }

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Initial label size; the fit loop below counts down from the same value as an int.
        textPaint.setTextSize(textSize / 8f);

        String resultText = "本次检测结果为";
        Rect text_bounds = new Rect();
        textPaint.getTextBounds(resultText, 0, resultText.length(), text_bounds);
        fontMetrics = textPaint.getFontMetrics();
        int fontTotalHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // w_mini_1 is the width of the horizontal chord lying inner pixels from the center. With
        // radius 190 and stroke 10, inner is 105 and the chord is 2*sqrt(190^2-105^2), about 316
        // px.
        int inner = (int) (radius / 2 + strokeWidth);
        int w_mini_1 = (int) (2.0 * (Math.sqrt(radius * radius - inner * inner)));
        int textSize_mini = (int) (textSize / 8f);
        int y = centerY - radius / 2;
        // Shrinks one pixel size per step until the label fits the chord. textSize_mini keeps its
        // lowered value, so the later fit loops in states 0 and 4 continue from it rather than
        // from their own starting size.
        while (w_mini_1 < text_bounds.right - text_bounds.left) {
            textSize_mini--;
            textPaint.setTextSize(textSize_mini);
            textPaint.getTextBounds(resultText, 0, resultText.length(), text_bounds);
            AppHelper.log("zxl---taskcompleted---w_mini_1 2--->" + w_mini_1 + "--->" + (text_bounds.right - text_bounds.left));
        }
        textWidth = textPaint.measureText(resultText, 0, resultText.length());

        scorePaint.setAntiAlias(true);
        scorePaint.setStyle(Paint.Style.FILL);
        // Reset to half of textSize on each pass, because the loop below may have shrunk it on an
        // earlier pass.
        scorePaint.setTextSize(textSize / 2f);

        String score_ = AppHelper.toText(score);
        // The score plus the unit glyph, both measured at the score size, must fit the full
        // diameter. The size drops one pixel at a time until they do.
        int width = radius << 1;
        int textSize_mini_1 = (int) (textSize / 2f);
        textWidth = scorePaint.measureText(score_ + "分", 0, score_.length() + 1);
        while (width < textWidth) {
            textSize_mini_1--;
            scorePaint.setTextSize(textSize_mini_1);
            textWidth = scorePaint.measureText(score_ + "分", 0, score_.length() + 1);
            AppHelper.log("zxl---taskcompleted---w_mini_1 2--->" + w_mini_1 + "--->" + (text_bounds.right - text_bounds.left));
        }

        Rect score_bounds = new Rect();
        scorePaint.getTextBounds(score_, 0, score_.length(), score_bounds);
        Rect unit_bounds = new Rect();
        unitPaint.getTextBounds("分", 0, 1, unit_bounds);
        // Combined width of the digits at score size and the unit at unit size. It is used to
        // center the pair, with the digits starting half of it to the left of center.
        final int score_ScreenX = score_bounds.right - score_bounds.left + unit_bounds.right - unit_bounds.left;

        // Square of side radius, centered horizontally and raised 20 dp above center, holding the
        // heart image in states 1 to 3.
        RectF md_monitor = new RectF();
        md_monitor.left = centerX - radius / 2;
        md_monitor.top = (centerY - radius / 2) - AppHelper.dpToPx(getContext(), 20);
        md_monitor.right = centerX + radius / 2;
        md_monitor.bottom = (centerY + radius / 2) - AppHelper.dpToPx(getContext(), 20);


        switch (state) {
            case 1:
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_heart), null, md_monitor, fillPaint);
                break;
            case 2:
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_heart), null, md_monitor, fillPaint);
                break;
            case 3:
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_heart), null, md_monitor, fillPaint);
                break;
            case 0:
                // True when the user manager reports no exam record. It takes precedence over the
                // score test in both the prompt and the image choice below.
                boolean checked = UserManager.getInstance(getContext()).hasNoExamRecord();
                textPaint.setAntiAlias(true);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize(textSize / 7f);

                String resultText_mini = "";
                switch (mode) {
                    case 6:
                        resultText_mini = "点击开始进行持续监测";
                        break;
                    default:
                        if (checked) {
                            resultText_mini = "您尚未进行过体检";
                        } else {
                            if (score == -1) {
                                resultText_mini = "您尚未进行过此单项体检";
                            } else {
                                resultText_mini = "您上次体检的得分为";
                            }
                        }
                        break;
                }
                textPaint.getTextBounds(resultText_mini, 0, resultText_mini.length(), text_bounds);
                fontMetrics = textPaint.getFontMetrics();
                while (w_mini_1 < text_bounds.right - text_bounds.left) {
                    textSize_mini--;
                    textPaint.setTextSize(textSize_mini);
                    textPaint.getTextBounds(resultText_mini, 0, resultText_mini.length(), text_bounds);
                    AppHelper.log("zxl---taskcompleted---w_mini_1 2--->" + w_mini_1 + "--->" + (text_bounds.right - text_bounds.left));
                }
                textWidth = textPaint.measureText(resultText_mini, 0, resultText_mini.length());
                // The baseline sits at y, half a radius above center, pushed down by half the text
                // height so the line roughly centers there.
                canvas.drawText(resultText_mini, centerX - textWidth / 2.0f, y + (text_bounds.bottom - text_bounds.top) / 2, textPaint);

                // Rectangle of width radius reaching from just above center into the lower half.
                // The heart is drawn here when there is no score to show.
                RectF md_normal = new RectF();
                md_normal.left = centerX - radius / 2;
                md_normal.top = centerY - AppHelper.dpToPx(getContext(), 10);
                md_normal.right = centerX + radius / 2;
                md_normal.bottom = (centerY + radius) - AppHelper.dpToPx(getContext(), 10);
                if (checked) {
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_heart), null, md_normal, fillPaint);
                } else {
                    if (score == -1) {//if the score is -1,means the tester has not make the check
                        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_heart), null, md_normal, fillPaint);
                    } else {
                        canvas.drawText(score_, centerX - (score_ScreenX / 2), centerY + AppHelper.dpToPx(getContext(), 20) + (score_bounds.bottom - score_bounds.top) / 2, scorePaint);
                        // The unit sits right of the digits with a gap of two thirds of its own
                        // width, computed by integer division, so 9 px gives 6. The shift binds
                        // looser than the minus, so the y offset is twice the unit height: 12 px
                        // tall gives 24.
                        canvas.drawText("分", centerX + score_ScreenX / 2 + ((unit_bounds.right - unit_bounds.left) / 3 << 1), centerY + AppHelper.dpToPx(getContext(), 20) + (unit_bounds.bottom - unit_bounds.top << 1), unitPaint);
                    }
                }

                break;
            // White label followed by the score, placed exactly as the score in state 0.
            case 4:
                textPaint.setAntiAlias(true);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(textSize / 7f);

                resultText = "您本次监测的得分为";
                textPaint.getTextBounds(resultText, 0, resultText.length(), text_bounds);
                fontMetrics = textPaint.getFontMetrics();
                while (w_mini_1 < text_bounds.right - text_bounds.left) {
                    textSize_mini--;
                    textPaint.setTextSize(textSize_mini);
                    textPaint.getTextBounds(resultText, 0, resultText.length(), text_bounds);
                    AppHelper.log("zxl---taskcompleted---w_mini_1 2--->" + w_mini_1 + "--->" + (text_bounds.right - text_bounds.left));
                }
                textWidth = textPaint.measureText(resultText, 0, resultText.length());
                canvas.drawText(resultText, centerX - textWidth / 2.0f, y + (text_bounds.bottom - text_bounds.top) / 2, textPaint);

                canvas.drawText(score_, centerX - (score_ScreenX / 2), centerY + AppHelper.dpToPx(getContext(), 20) + (score_bounds.bottom - score_bounds.top) / 2, scorePaint);
                canvas.drawText("分", centerX + score_ScreenX / 2 + ((unit_bounds.right - unit_bounds.left) / 3 << 1), centerY + AppHelper.dpToPx(getContext(), 20) + (unit_bounds.bottom - unit_bounds.top << 1), unitPaint);
                break;
            default:
                break;
        }

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize / 3f);
        // textView_txt is drawn; currentState (with the "please wait" suffix) is only used to fit the text size
        String textView_txt = "";
        String currentState = "";
        switch (state) {
            case 1:
                textView_txt = "正在连接数据";
                currentState = "正在连接数据" + "请稍后...";
                break;
            case 2:
                textView_txt = "正在计算体脂";
                currentState = "正在计算体脂" + "请稍后...";
                break;
            case 3:
                textView_txt = "正在监测数据";
                currentState = "正在监测数据" + "请稍后...";
                break;
            case 4:
                currentState = "";
                break;
            default:
                break;
        }

        Rect bounds_1 = new Rect();
        // In states 0 and 4 currentState is empty, so its bounds have zero width and the loop
        // below does not shrink anything.
        textPaint.getTextBounds(currentState, 0, currentState.length(), bounds_1);
        fontMetrics = textPaint.getFontMetrics();
        int fontTotalHeight_1 = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Same chord as the upper label, since it depends only on radius and stroke. The status
        // line sits half a radius below center, mirroring the label above.
        int inner_1 = (int) (radius / 2 + strokeWidth);
        int w_mini_1_1 = (int) (2.0 * (Math.sqrt(radius * radius - inner_1 * inner_1)));
        int textSize_mini_1_1 = (int) (textSize / 5f);
        int y_mini_1_1 = centerY + radius / 2;
        // The counter starts at a fifth of textSize, so the first shrink step drops from the
        // third-size set above to just under a fifth.
        while (w_mini_1_1 < bounds_1.right - bounds_1.left) {
            textSize_mini_1_1--;
            textPaint.setTextSize(textSize_mini_1_1);
            textPaint.getTextBounds(currentState, 0, currentState.length(), bounds_1);
        }

        textWidth = textPaint.measureText(textView_txt, 0, textView_txt.length());
        canvas.drawText(textView_txt, centerX - textWidth / 2.0f, y_mini_1_1 + (bounds_1.bottom - bounds_1.top) / 2, textPaint);

        if (state != 0 && state != 4) {
            String fontText = "请稍后...";
            textWidth = textPaint.measureText(fontText, 0, fontText.length());
            canvas.drawText(fontText, centerX - textWidth / 2.0f, y_mini_1_1 + AppHelper.dpToPx(getContext(), 20) + (bounds_1.bottom - bounds_1.top) / 2, textPaint);
        }
    }
}
