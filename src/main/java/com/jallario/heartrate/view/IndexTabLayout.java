/*
 * Builds a tab strip: a row of equally weighted tabs, each a numbered oval badge followed by a
 * label, above a coloured bar that slides under the selected tab. Callers add IndexTab entries
 * with addIndexTab and then call create(), which turns each entry into views kept in two parallel
 * lists by zero-based position. selectTab records the selection and reports it to the listener,
 * but colours and the bar change only once onLayout has run. The first layout places the bar
 * without animation. onMeasure computes the bar width that onLayout and startIndicatorAnim both
 * depend on.
 */
package com.jallario.heartrate.view;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexTabLayout extends LinearLayout{
    /**
     * Data for one tab; only its text is read, when create() builds the tab's views.
     */
    public static class IndexTab{
        private String tabText;

        public IndexTab(String tabText) {
            this.tabText = tabText;
        }

        public String getTabText() {
            return tabText;
        }

        public void setTabText(String tabText) {
            this.tabText = tabText;
        }
    }

    public interface TabSelectedListener{
        void onTabSelected(int index);
    }

    /**
     * Tags set in buildTabView are one-based (create passes i + 1), so subtracting 1 gives the
     * zero-based position used by selectTab and the view lists.
     */
    View.OnClickListener tabClickLisener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = (int)v.getTag() - 1;
            selectTab(i);
        }
    };

    Context context;
    LinearLayout layoutTab;
    View indicator;

    List<IndexTab> indexTabs;
    /**
     * buildTabView fills indexViews and tabTextViews together, so entry i of each belongs to the
     * same tab.
     */
    List<TextView> indexViews;
    List<TextView> tabTextViews;

    TabSelectedListener tabSelectedListener;

    int mSelectedIndex;
    int selectedIndexColor;
    int unselectedIndexColor;
    float indexTextSize;
    int indexTextColor;

    int selectedTabTextColor;
    int unselectedTabTextColor;
    float tabTextSize;

    int indicatorColor;
    int indicatorHeight;
    int indicatorPadding;

    int mWidth;
    int mHeight;
    int tabHeight;
    int tabPadding;
    /**
     * isLayoutFinish gates every view update on selection. firstSelected stays false until the end
     * of the first onLayout, so the initial selection jumps the bar into place instead of
     * animating it.
     */
    boolean isLayoutFinish;
    /**
     * Width of the indicator bar: one tab's width minus indicatorPadding on each side.
     */
    int perTabWidth;
    ViewPager viewPager;
    boolean firstSelected;



    public IndexTabLayout(Context context) {
        this(context, null);
    }

    public IndexTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IndexTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    void init(){
        // Children stack vertically: first the row of tabs, then the indicator bar beneath it.
        setOrientation(LinearLayout.VERTICAL);
        indexTabs = new ArrayList<>();
        indexViews = new ArrayList<>();
        tabTextViews = new ArrayList<>();
        mSelectedIndex = 0;
        isLayoutFinish = false;
        firstSelected = false;
        // Pixel sizes here are dp values times the density scale; the two text sizes below stay
        // plain numbers, which TextView.setTextSize treats as sp.
        tabPadding = (int)(4 * DeviceInfoUtil.getDeviceDpiScale(context));
        selectedIndexColor = getResources().getColor(R.color.tab_orange);
        unselectedIndexColor = getResources().getColor(R.color.tab_gray);
        selectedTabTextColor = getResources().getColor(R.color.tab_tv_orange);
        unselectedTabTextColor = getResources().getColor(R.color.tab_tv_gray);
        indexTextColor = getResources().getColor(R.color.white);
        indicatorColor = getResources().getColor(R.color.tab_orange);
        indexTextSize = 12;
        tabTextSize = 12;
        indicatorHeight = (int)(4 * DeviceInfoUtil.getDeviceDpiScale(context));
        indicatorPadding = (int)(20 * DeviceInfoUtil.getDeviceDpiScale(context));



        layoutTab = new LinearLayout(context);
        layoutTab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(layoutTab);

        indicator = new View(context);
        indicator.setBackgroundColor(indicatorColor);
        // The bar starts with zero width; onLayout resizes it to perTabWidth once the measured
        // width is known.
        indicator.setLayoutParams(new ViewGroup.LayoutParams(0, indicatorHeight));
        addView(indicator);
    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        calculateIndicator();

    }

    void calculateIndicator(){
        int size = indexTabs.size();
        if (size > 0){
            // Tabs share the width equally (weight 1 each), so a width of 1080 with 3 tabs and a
            // padding of 60 gives 360 - 120 = 240 px.
            perTabWidth = mWidth/size - 2 * indicatorPadding;
        }else {
            // With no tabs the width is -1, which ViewGroup.LayoutParams treats as MATCH_PARENT
            // when onLayout applies it.
            perTabWidth = -1;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        // Setting the params requests another layout: only when the width changes, or it never ends.
        if (params.width != perTabWidth) {
            params.width = perTabWidth;
            indicator.setLayoutParams(params);
        }
        isLayoutFinish = true;
        // On the first layout the stored index is applied now that isLayoutFinish is true; if no
        // tabs exist, index 0 is out of range and refreshSelectedView throws.
        if (!firstSelected){
            selectTab(mSelectedIndex);
        }
        // Set after selectTab so that startIndicatorAnim, called inside it, still sees false and
        // places the bar directly.
        firstSelected = true;


    }

    /**
     * Only queues the tab; no view exists for it until create() is called.
     */
    public void addIndexTab(IndexTab tab){
        indexTabs.add(tab);
    }

    void buildTabView(int index, IndexTab tab){
        if (indexTabs == null){
            return;
        }

        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(VERTICAL);
        // Zero width with weight 1 splits the row equally among tabs, matching the mWidth / size
        // used by calculateIndicator.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        containerLayout.setLayoutParams(lp);
        containerLayout.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
        layoutTab.addView(containerLayout);

        // The one-based index stored in the tag is what the click listener converts back to a
        // position.
        containerLayout.setTag(index);
        containerLayout.setOnClickListener(tabClickLisener);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(HORIZONTAL);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(lp2);
        containerLayout.addView(contentLayout);


        TextView indexView = new TextView(context);
        LayoutParams indexLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indexView.setLayoutParams(indexLp);
        indexView.setText("" + index);
        indexView.setTextSize(indexTextSize);
        indexView.setTextColor(indexTextColor);
        // Each badge gets its own drawable, so changeTabSelectedColor can recolour one badge
        // without affecting the others.
        indexView.setBackground(createOvalDrawable(unselectedIndexColor));
        indexView.setGravity(Gravity.CENTER);
        // Measured with no constraints to get the text's natural size; if it is taller than wide,
        // the badge is made square (height by height) so the oval renders as a circle.
        indexView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int tw = indexView.getMeasuredWidth();
        int th = indexView.getMeasuredHeight();
        if (th > tw){
            LayoutParams oldLp = (LayoutParams) indexView.getLayoutParams();
            oldLp.width = th;
            oldLp.height = th;
            indexView.setLayoutParams(oldLp);
        }

        TextView contentView = new TextView(context);
        LayoutParams indexLp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(indexLp2);
        contentView.setText(tab.getTabText());
        contentView.setPadding((int)(8 * DeviceInfoUtil.getDeviceDpiScale(context)),0, 0, 0);
        contentView.setTextSize(tabTextSize);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(unselectedTabTextColor);

        contentLayout.addView(indexView);
        contentLayout.addView(contentView);
        indexViews.add(indexView);
        tabTextViews.add(contentView);

    }

    /**
     * Badges show numbers from 1, while the lists and the selection use positions from 0.
     */
    public void create(){
        for (int i = 0; i < indexTabs.size(); i++){
            buildTabView(i + 1, indexTabs.get(i));
        }
    }

    /**
     * The listener is called before the range check in refreshSelectedView; before the first
     * layout, only the index is stored.
     */
    public void selectTab(int index){
        mSelectedIndex = index;
        if (tabSelectedListener != null){
            tabSelectedListener.onTabSelected(index);
        }
        refreshSelectedView();
    }

    private void refreshSelectedView() {
        if (!isLayoutFinish){
            return;
        }
        // Valid positions run from 0 to size - 1; any other index throws instead of recolouring.
        if (mSelectedIndex < 0 || mSelectedIndex >= indexTabs.size()){
            throw new IndexOutOfBoundsException("selected tab index out of bound");
        }
        startIndicatorAnim();
        changeTabSelectedColor();


    }

    /**
     * The cast holds because buildTabView gives every badge a GradientDrawable from
     * createOvalDrawable.
     */
    private void changeTabSelectedColor() {
        for (int i = 0; i < indexViews.size(); i++){
            if (i != mSelectedIndex){
                ((GradientDrawable)indexViews.get(i).getBackground()).setColor(unselectedIndexColor);
            }else {
                ((GradientDrawable)indexViews.get(i).getBackground()).setColor(selectedIndexColor);
            }
        }

        for (int i = 0; i < tabTextViews.size(); i++){
            if (i != mSelectedIndex) {
                tabTextViews.get(i).setTextColor(unselectedTabTextColor);
            }else {
                tabTextViews.get(i).setTextColor(selectedTabTextColor);
            }
        }

    }


    int getSelectedTabIndex(){
        // Returns -1 when no tabs have been added; otherwise it returns the stored index, even if
        // that index has not yet been applied.
        if (indexTabs == null || indexTabs.size() <= 0){
            return -1;
        }else {
            return mSelectedIndex;
        }
    }

    IndexTab getSelectedTab(){
        int index = getSelectedTabIndex();
        if (index != -1){
            return indexTabs.get(index);
        }else {
            return null;
        }
    }


    /**
     * Takes colour resource ids and resolves them, unlike setTabTextColor, which takes colour
     * values; the new colours appear at the next selection refresh.
     */
    void setIndexColor(@ColorRes int selectedIndexColor, @ColorRes int unselectedIndexColor){
        this.selectedIndexColor = getResources().getColor(selectedIndexColor);
        this.unselectedIndexColor = getResources().getColor(unselectedIndexColor);
    }

    void setTabTextColor(int selectedTabTextColor, int unselectedTabTextColor){
        this.selectedTabTextColor = selectedTabTextColor;
        this.unselectedTabTextColor = unselectedTabTextColor;
    }

    /**
     * tabTextSize and indexTextSize (below) are read only in buildTabView, so they affect only
     * tabs built by a later create() call.
     */
    void setTabTextSize(float tabTextSize){
        this.tabTextSize = tabTextSize;
    }

    void setTabIndexSize(float indexSize){
        this.indexTextSize = indexSize;
    }


    void bindViewPager(ViewPager viewPager){
        this.viewPager = viewPager;
    }




    /**
     * 开启指示器动画
     */
    void startIndicatorAnim(){
        int startX = (int)indicator.getX();
        // Left edge of the selected tab plus one indicatorPadding: with perTabWidth 240 and
        // padding 60, index 1 gives 1 * 300 + 60 * 2 = 420, centring the 240 px bar in the tab
        // spanning 360–720.
        int endX = mSelectedIndex * (perTabWidth + indicatorPadding) + indicatorPadding * (mSelectedIndex + 1);

        ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), startX, endX);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentX = (float)animation.getAnimatedValue();
                indicator.setX(currentX);

            }
        });
        animator.setDuration(200);
        // Before the first layout completes, the bar is placed directly; afterwards it slides
        // linearly over 200 ms from its current x.
        if (!firstSelected){
            indicator.setX(endX);
        }else {
            animator.start();
        }
    }

    private Drawable createOvalDrawable(int color){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // A size of 0 gives the drawable no intrinsic size, so it stretches to the badge's bounds
        // rather than setting them.
        drawable.setSize(0, 0);
        return drawable;
    }
}
