/*
 * Switches a layout between a loading view, an error view and its own content. The constructor
 * inflates the two stock views and adds them first, so the content declared in the layout resource
 * becomes the third child, which onFinishInflate picks up. loading, success and error all go
 * through changeState, which sets the three views' visibility and the content's enabled state and
 * records the state as 1, 2 or 3. A click on the layout or the error view calls the reload
 * listener only in the error state, after first switching back to loading.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;

/**
 * 在加载中、加载失败、加载成功三种状态间切换显示的布局
 */
public class FriendLoadLayout extends RelativeLayout {
    final String TAG = getClass().getSimpleName();
    Context context;
    /**
     * 加载View
     */
    View viewLoad;
    /**
     * 加载提示文本
     */
    TextView tvLoad;
    /**
     * 请求异常布局
     */
    View viewError;
    ImageView imgError;
    TextView tvError;
    /**
     * 成功加载的View
     */
    View mainChild;
    /**
     *  当前状态
     */
    int currentState = -1;

    public FriendLoadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public FriendLoadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FriendLoadLayout(@NonNull Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The two stock views added in init() are children 0 and 1, so exactly one inflated child
        // is expected. With none or several, mainChild stays null and every state change is
        // ignored.
        if (getChildCount() != 3) {
            return;
        }
        //获取 页面内容
        mainChild = getChildAt(2);
    }

    public interface onReloadListener {
        void onReload();
    }

    onReloadListener onReloadListener;

    public void setOnReloadListener(onReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    View.OnClickListener reloadClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks in any other state, or with no listener set, do nothing. Switching to loading
            // before calling onReload means isLoading() already reports true inside the callback.
            if (currentState == 3 && onReloadListener != null) {
                 changeState(1);
                 onReloadListener.onReload();
            }
        }
    };

    /** 初始化所有控件 */
    private void init() {
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //  控件居中
        childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Inflated with no parent, so the root's layout attributes from the resource are not
        // applied; the centered WRAP_CONTENT params set next take their place.
        viewLoad = LayoutInflater.from(context).inflate(R.layout.include_layout_load, null);
        viewLoad.setLayoutParams(childParams);
        tvLoad = viewLoad.findViewById(R.id.message);

        viewError = LayoutInflater.from(context).inflate(R.layout.include_error_layout, null);
        viewError.setLayoutParams(childParams);
        imgError = viewError.findViewById(R.id.imgError);
        tvError = viewError.findViewById(R.id.tvError);
        addView(viewLoad);
        addView(viewError);
        //出错时点击重新加载
        setOnClickListener(reloadClickListener);
        viewError.setOnClickListener(reloadClickListener);
    }

    /**
     * 设置加载提示文本，并按文本重新测量宽度
     * @param text 提示文本
     */
    public void setLoadText(String text) {
        tvLoad.setText(text);
        // Measures with no size limit to get the natural width for the new text, then fixes the
        // layout width to it so the centered view fits the text.
        viewLoad.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams lp = viewLoad.getLayoutParams();
        lp.width = viewLoad.getMeasuredWidth();
        viewLoad.setLayoutParams(lp);
    }

    public void setErrorText(String text) {
        tvError.setText(text);
        viewError.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams lp = viewError.getLayoutParams();
        lp.width = viewError.getMeasuredWidth();
        viewError.setLayoutParams(lp);
    }
    public void setErrorImg(int draw){
        imgError.setImageResource(draw);
    }

    /**
     * 请求正在加载
     */
    public void loading() {
        changeState(1);
    }

    /**
     * 请求出错
     */
    public void error() {
        changeState(3);
    }

    /**
     * 请求成功
     */
    public void success() {
        changeState(2);
    }

    /**
     * 当前是否在加载
     *
     * @return 状态
     */
    public boolean isLoading() {
        return currentState == 1;
    }

    /**
     * 切换显示状态
     *
     * @param currentState 1 加载中，2 成功，3 出错
     */
    private void changeState(int currentState) {
        // Without a content child no state is recorded either, so isLoading() keeps returning
        // false.
        if (mainChild == null) {
            return;
        }
        this.currentState = currentState;
        switch (currentState) {
            case 1:
                // INVISIBLE rather than GONE, so the content keeps its space and the layout does
                // not shift between states.
                mainChild.setVisibility(View.INVISIBLE);
                mainChild.setEnabled(false);
                viewLoad.setVisibility(View.VISIBLE);
                viewError.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mainChild.setVisibility(View.VISIBLE);
                mainChild.setEnabled(true);
                viewLoad.setVisibility(View.INVISIBLE);
                viewError.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mainChild.setVisibility(View.INVISIBLE);
                mainChild.setEnabled(false);
                viewLoad.setVisibility(View.INVISIBLE);
                viewError.setVisibility(View.VISIBLE);
                break;
        }
    }

}
