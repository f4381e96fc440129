package com.jallario.heartrate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jallario.heartrate.fragment.BaseInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the user info tabs (basic, health state, life habit) in the order of the list.
 */
public class UserInfoFragmentAdapter extends FragmentChooseAdapter {

    public UserInfoFragmentAdapter(FragmentManager fm, List<BaseInfoFragment> fragments) {
        super(fm, new ArrayList<Fragment>(fragments), null);
    }
}
