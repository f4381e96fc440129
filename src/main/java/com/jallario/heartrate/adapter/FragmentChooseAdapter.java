/*
 * Serves a fixed list of Fragment pages to a ViewPager, with getItem and getCount reading the list
 * passed in. isViewFromObject matches a page view to the fragment whose root view it is. The
 * one-argument constructor leaves the list unset.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.List;

public class FragmentChooseAdapter extends FragmentPagerAdapter {
private List<Fragment> list;
private Context context;
    public FragmentChooseAdapter(FragmentManager fm, List<Fragment> list, Context context) {
        super(fm);
        this.list = list;
        this.context = context;
    }

    public FragmentChooseAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the fragment returned by instantiateItem, so a page view belongs to it
        // when it is that fragment's root view.
        return view == ((Fragment) object).getView();
    }

    @Override
    public int getCount() {
        return list.size();
    }

}
