/*
 * Serves a list of page views to a ViewPager. instantiateItem attaches the view at a position and
 * returns it as the key, isViewFromObject matches by identity, and destroyItem detaches the view
 * again.
 */
package com.jallario.heartrate.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MonitorPagerAdapter extends PagerAdapter {

    private List<View> dataList = new ArrayList<>();

    public void setData(List<View> pagerList) {
        // The caller's views are copied into dataList, so later changes to the caller's list don't
        // change the pages.
        dataList.clear();
        dataList.addAll(pagerList);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(dataList.get(position));
        return dataList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
