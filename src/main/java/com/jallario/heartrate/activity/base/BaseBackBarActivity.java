/*
 * Builds an activity shell with a title bar, a back button, an optional title tag image, a bottom
 * divider and right-side menu items, and places subclass content inside it. onCreate inflates the
 * shell through the superclass and looks up the bar views. After that, this class's setContentView
 * overrides add subclass layouts into rootView instead of replacing the whole window, so
 * subclasses must call super.onCreate before setContentView. Menu items are described by
 * BackBarMenu objects, turned into views by addMenuItem, and report clicks to one shared listener.
 * menuView remembers only the most recently added item, and the show, hide, enable and disable
 * methods act on that item.
 */
package com.jallario.heartrate.activity.base;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.DeviceInfoUtil;

/**
 * 带标题和返回按钮的activity
 * 基于BaseAlphaActivity
 * 右边菜单通过addMenuItem添加
 */

public class BaseBackBarActivity extends BaseAlphaActivity implements IBaseBackBarActivity {
    /**
     * Passed to setMaskAlpha during onCreate, so a new value only takes effect if it is set before
     * super.onCreate runs.
     */
    int defaultMaskAlpha = 0;
    ViewGroup rootView;//底层容器，承载子类的内容布局
    TextView tvTitle;
    ImageView imgTitleTag;
    ImageView imgBack;
    ViewGroup layoutBack;
    RelativeLayout backBar;
    View barDivider;
    /**
     * Null until addMenuItem runs; each call overwrites it, so it always points at the last item
     * added.
     */
    View menuView;
    /**
     * Read at click time rather than when items are created, so the listener may be set before or
     * after addMenuItem.
     */
    OnMenuItemClickLisener onMenuItemClickLisener;
    OnTitleLongPressLisener onTitleLongPressLisener;

    /**
     * 菜单item的属性
     */
    public class BackBarMenu {
        private String tvMenu;//文字菜单
        private int tvColor;
        private float tvSize;
        private boolean isImg;//是否是图片菜单
        private int imgResId;//图片id
        private int width;//图片宽
        private String tag;

        /**
         * Width is in dp; addMenuItem multiplies it by the device dpi scale. The text fields stay
         * null or zero.
         */
        public BackBarMenu(@DrawableRes int imgResId, int width) {
            this.imgResId = imgResId;
            this.width = width;
            isImg = true;
        }

        public BackBarMenu(String tvMenu) {
            this.tvMenu = tvMenu;
            isImg = false;
            // getResources() here comes from the enclosing activity, which is why BackBarMenu must
            // be created from an activity instance. Defaults are black text at size 16, which
            // setTextSize treats as sp.
            tvColor = getResources().getColor(R.color.black);
            tvSize = 16;
        }

        public BackBarMenu(String tvMenu, int tvColor, float tvSize) {
            this.tvMenu = tvMenu;
            isImg = false;
            this.tvColor = tvColor;
            this.tvSize = tvSize;
        }

        /**
         * Only the flag changes. An image item switched to text keeps a null label and colour 0.
         */
        public void setImg(boolean img) {
            isImg = img;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTvMenu() {
            return tvMenu;
        }

        public void setTvMenu(String tvMenu) {
            this.tvMenu = tvMenu;
        }

        public boolean isImg() {
            return isImg;
        }

        public int getTvColor() {
            return tvColor;
        }

        public void setTvColor(int tvColor) {
            this.tvColor = tvColor;
        }

        public float getTvSize() {
            return tvSize;
        }

        public void setTvSize(float tvSize) {
            this.tvSize = tvSize;
        }

        public int getImgResId() {
            return imgResId;
        }

        public void setImgResId(int imgResId) {
            this.imgResId = imgResId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must call super.setContentView, because this class's own override adds views to
        // rootView, which is still null at this point.
        super.setContentView(View.inflate(this, R.layout.activity_base_backbar, null));
        this.setStatusColor(getResources().getColor(R.color.status_bar_gray));
        this.setUseLightIcon(true);
        this.setMaskAlpha(defaultMaskAlpha);

        // rootView must be looked up before any subclass content is added, since both
        // setContentView overrides add into it.
        rootView = (ViewGroup) findViewById(R.id.rootView);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        imgTitleTag = (ImageView) findViewById(R.id.imgTitleTag);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        layoutBack = (ViewGroup) findViewById(R.id.layoutBack);
        backBar = (RelativeLayout) findViewById(R.id.backbar);
        barDivider = findViewById(R.id.barDivider);
        tvTitle.setTextColor(getResources().getColor(android.R.color.black));

        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when no listener is set lets the long press fall through to the
                // TextView's default handling.
                if (onTitleLongPressLisener != null) {
                    onTitleLongPressLisener.onTitleLongPressed((TextView) v);
                    return true;
                }
                return false;
            }
        });

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to onBackPressed, so a subclass that overrides onBackPressed also changes
                // what this button does.
                onBackPressed();
            }
        });
    }

    /**
     * 添加菜单项
     *
     * @param backBarMenu 菜单item对象
     */
    public void addMenuItem(final BackBarMenu backBarMenu) {
        if (backBarMenu.isImg()) {
            //图片菜单
            ImageView imgView = new ImageView(BaseBackBarActivity.this);
            imgView.setAdjustViewBounds(true);
            imgView.setPadding(4, 4, 4, 4);
            // Converts dp to pixels and truncates. For example, a width of 24 at scale 2.0 gives
            // 48 px. The height is left to wrap content.
            int imgWidth = (int) (backBarMenu.getWidth() * DeviceInfoUtil.getDeviceDpiScale(this));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                    .LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgView.setLayoutParams(layoutParams);
            imgView.setImageResource(backBarMenu.getImgResId());
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickLisener != null) {
                        onMenuItemClickLisener.onMenuItemClicked(backBarMenu);
                    }
                }
            });
            int childCount = backBar.getChildCount();
            // Inserts the item just before the bar's current last child, so that child keeps its
            // position at the end of the child order. This requires the bar to already have at
            // least one child.
            backBar.addView(imgView, childCount - 1);
            menuView = imgView;
        } else {
            //文字菜单
            TextView tvMenu = new TextView(BaseBackBarActivity.this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                    .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvMenu.setLayoutParams(layoutParams);
            // 8 dp of padding on every side; at scale 3.0 this is 24 px.
            int padding = (int) (8 * DeviceInfoUtil.getDeviceDpiScale(this));
            tvMenu.setPadding(padding, padding, padding, padding);
            tvMenu.setTextSize(backBarMenu.getTvSize());
            tvMenu.setTextColor(backBarMenu.getTvColor());
            tvMenu.setText(backBarMenu.getTvMenu());
            tvMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickLisener != null) {
                        onMenuItemClickLisener.onMenuItemClicked(backBarMenu);
                    }
                }
            });
            int childCount = backBar.getChildCount();
            backBar.addView(tvMenu, childCount - 1);
            menuView = tvMenu;
        }
    }

    /**
     * 设置右菜单栏菜单item监听
     *
     * @param onMenuItemClickLisener the listener
     */
    public void setOnMenuItemClickLisener(OnMenuItemClickLisener onMenuItemClickLisener) {
        this.onMenuItemClickLisener = onMenuItemClickLisener;
    }

    /**
     * 设置标题长按事件
     *
     * @param onTitleLongPressLisener the {@code OnTitleLongPressLisener}
     */
    public void setOnTitleLongPressLisener(OnTitleLongPressLisener onTitleLongPressLisener) {
        this.onTitleLongPressLisener = onTitleLongPressLisener;
    }

    /**
     * 在中间区域添加布局
     *
     * @param layoutId 添加中间区域layoutId
     */
    @Override
    public void setContentView(int layoutId) {
        // The view is inflated without a parent, so layout params from its XML root are dropped.
        // That is why match-parent params are set explicitly. Each call adds another view rather
        // than replacing earlier content.
        View view = View.inflate(this, layoutId, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootView.addView(view);
    }

    /**
     * 添加View
     *
     * @param view View
     */
    @Override
    public void setContentView(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootView.addView(view);
    }

    /**
     * 显示title图标
     */
    public boolean showTitleTag() {
        // Returns false when the layout has no tag view or onCreate has not run, so callers can
        // tell whether anything changed.
        if (imgTitleTag != null) {
            imgTitleTag.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * 隐藏title图标
     */
    public boolean hideTitleTag() {
        if (imgTitleTag != null) {
            // INVISIBLE keeps the tag's space in the bar, whereas setTitleTagGone removes it.
            imgTitleTag.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * 显示menu菜单项
     */
    public boolean showMenuView() {
        // Returns false if no menu item has been added yet.
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * 隐藏menu菜单项
     */
    public boolean hideMenuView() {
        if (menuView != null) {
            menuView.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * 选择透明模式
     */
    @Override
    protected Mode chooseAlphaMode() {
        // Tells BaseAlphaActivity to use its NORMAL_COLOR mode for this bar-style screen.
        return Mode.NORMAL_COLOR;
    }

    @Override
    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitleSize(float textsize) {
        tvTitle.setTextSize(textsize);
    }

    @Override
    public void setTitleTextColor(@ColorInt int textColor) {
        tvTitle.setTextColor(textColor);
    }

    public void setTitleTagImg(int drawableId) {
        // A drawableId of -1 hides the tag but keeps its space; any other id makes the tag visible
        // and shows that drawable.
        if (drawableId == -1)
            imgTitleTag.setVisibility(View.INVISIBLE);
        else
            imgTitleTag.setVisibility(View.VISIBLE);
        imgTitleTag.setImageResource(drawableId);
    }

    public void setTitleTagGone() {
        imgTitleTag.setVisibility(View.GONE);
    }

    public void setTitleTagSize(int widthDp) {
        ViewGroup.LayoutParams params = imgTitleTag.getLayoutParams();
        // Scales a dp width to pixels, for example 20 dp at scale 1.5 gives 30 px. The existing
        // height is left unchanged.
        params.width = (int) (widthDp * DeviceInfoUtil.getDeviceDpiScale(this));
        imgTitleTag.setLayoutParams(params);
    }

    /**
     * 启用菜单按钮
     */
    protected void enableMenu() {
        // Requires that addMenuItem has already run, because menuView is used without a null
        // check. Only the last added item is affected.
        menuView.setEnabled(true);
        menuView.setAlpha(1.0f);
    }

    /**
     * 禁用菜单按钮
     */
    protected void disableMenu() {
        menuView.setEnabled(false);
        // The half-transparent alpha is the only visual sign of the disabled state. Clicks are
        // blocked by setEnabled(false).
        menuView.setAlpha(0.5f);
    }

    @Override
    public void setBackImgRes(@DrawableRes int resId) {
        imgBack.setImageResource(resId);
    }

    @Override
    public void setBackBarBkg(@ColorInt int color) {
        backBar.setBackgroundColor(color);
    }

    public void hideDivider() {
        // The null check allows for shell layouts that have no divider view.
        if (barDivider != null) {
            barDivider.setVisibility(View.GONE);
        }
    }

    public void showDivider() {
        if (barDivider != null) {
            barDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右菜单栏菜单item监听
     */
    public interface OnMenuItemClickLisener {
        /**
         * 菜单item点击事件
         */
        void onMenuItemClicked(BackBarMenu backBarMenu);
    }

    /**
     * 标题长按回调
     */
    public interface OnTitleLongPressLisener {
        /**
         * Receives the title TextView itself, so the handler can read or change the title text
         * directly.
         */
        void onTitleLongPressed(TextView tvTitle);
    }
}
