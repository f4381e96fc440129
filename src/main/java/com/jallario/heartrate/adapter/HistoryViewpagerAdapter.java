/*
 * Serves each history fragment by its index in the list. The list is kept by reference, so the
 * page count follows its size.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jallario.heartrate.fragment.BaseUnoverlapFragment;

import java.util.List;

/**
 * Pages the history fragments in list order; the history tabs are added in the same order.
 */
public class HistoryViewpagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<BaseUnoverlapFragment> fragments;

    public HistoryViewpagerAdapter(Context context, List<BaseUnoverlapFragment> fragments, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for that
        // position yet; the same instance is returned each time.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
