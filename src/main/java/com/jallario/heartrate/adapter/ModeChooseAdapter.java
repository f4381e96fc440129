/*
 * Feeds a fixed list of ready-made views to a ViewPager, using each view as its own page key.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ModeChooseAdapter extends PagerAdapter {
    private List<View> list;
    private Context context;

    public ModeChooseAdapter(List<View> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A view can have only one parent, so each view must appear in the list once and must not
        // be attached elsewhere when it is added.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
