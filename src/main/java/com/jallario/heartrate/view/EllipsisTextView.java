/*
 * Shows text cut to a set number of characters. setText keeps the full text in originText and
 * passes the superclass either the text unchanged or its first maxLength characters, followed by
 * "......" for NORMAL or by nothing for EXTRA. The type and length setters take effect only on the
 * next setText call.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行显示的TextView，文本长度超过限制长度时截断，NORMAL 类型在末尾加上“......”，EXTRA 类型不加省略号
 * 如果文本长度不超过限制长度，则不截断
 */
public class EllipsisTextView extends AppCompatTextView {
    Context context;
    /**
     * 截断长度
     */
    int maxLength;
    /**
     * 原始文本
     */
    CharSequence originText;

    /**
     * 是否初始化了
     */
    boolean isInit;
    /**
     * 省略号类型，默认是"......"的省略号
     */
    EllipsisType type;
    /**
     * 省略号字符串
     */
    String ellipsis = "......";


    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        isInit = false;
        init();
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EllipsisTextView(Context context) {
        this(context, null);
    }

    private void init() {
        type = EllipsisType.NORMAL;
        maxLength = 40;
        ellipsis = "......";
        isInit = true;
    }

    /**
     * 获得原始文本
     *
     * @return 原始文本，未设置时返回空字符串
     */
    public CharSequence getOriginText() {
        return originText == null ? "" : originText;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Field initializers and the constructor body run only after the superclass constructor,
        // so a setText call made from inside it would find type null; init() supplies the defaults
        // first.
        if(!isInit){
            init();
        }
        String ellipsis = "";
        originText = text;
        switch (this.type) {
            case NORMAL:
                ellipsis = this.ellipsis;
                break;
            case EXTRA:
                ellipsis = "";
                break;
        }
        // With maxLength 40, a 45-character text shows its first 40 characters plus "......" (46
        // in all) for NORMAL, or just those 40 for EXTRA. Null or shorter text passes through as
        // given. The cut result is a concatenated String, so spans from the original are not kept.
        super.setText(text != null && text.length() > maxLength ? text.subSequence(0, maxLength) + ellipsis : text, type);
    }

    public void setEllipsisType(EllipsisType type) {
        this.type = type;
    }

    public void setEllipsisLength(int length) {
        this.maxLength = length;
    }
    enum EllipsisType {
        NORMAL,
        EXTRA
    }
}
