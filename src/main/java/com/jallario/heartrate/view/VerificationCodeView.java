/*
 * refreshCode picks four random characters from CHARS and invalidates, and codeIsLegal compares
 * the input with them ignoring case. onDraw paints a grey background, four random lines and the
 * characters. Colours and line positions are random again on every redraw, while the code itself
 * stays until the next refreshCode.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码: 显示随机的4位字母数字, 点击刷新, 输入时不区分大小写
 */
public class VerificationCodeView extends View {

    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int LENGTH = 4;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code = "";

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 生成新的验证码并重绘 */
    public void refreshCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = builder.toString();
        invalidate();
    }

    /** 输入的验证码是否与显示的一致 */
    public boolean codeIsLegal(String input) {
        // Until refreshCode has run the code is empty, and the length check makes every input
        // fail; a null input is also false.
        return code.length() > 0 && code.equalsIgnoreCase(input);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(235, 235, 235));
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1), random.nextInt(h + 1), paint);
        }
        paint.setTextSize(h * 0.6f);
        // The width is split into five steps, so the four characters are centred at 1/5 to 4/5 of
        // it; a 200px view puts them at 40, 80, 120 and 160.
        float step = (float) w / (LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 1), h * 0.7f, paint);
        }
    }
}
