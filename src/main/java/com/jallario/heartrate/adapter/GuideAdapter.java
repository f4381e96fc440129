/*
 * Pages a ViewPager through a list of ready-made ImageViews, one per page. instantiateItem adds
 * the position's ImageView to the container and returns that same view as the page key, which is
 * why isViewFromObject is a plain identity check. destroyItem removes that view again, so each
 * ImageView is attached to the pager at most while its page is kept alive.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private List<ImageView> list;
    private Context context;

    public GuideAdapter(Context context, List<ImageView> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 实例化Item布局
     *
     * @param container ViewPager 容器
     * @param position  初始化的Item的位置
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The ImageView must not already have a parent when it is added; destroyItem removing it
        // is what allows the page to be added again later.
        container.addView(list.get(position));
        return list.get(position);
    }

    /**
     * 销毁不显示的Item布局
     *
     * @param container ViewPager 容器
     * @param position  销毁的Item的位置
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }
}
