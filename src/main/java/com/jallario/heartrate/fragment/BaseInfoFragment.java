/*
 * Extends BaseUnoverlapFragment with three abstract hooks for subclasses; only carveUserInfo is
 * public, taking a UserInfoExtra and returning one.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.mvp.model.UserInfoExtra;

public abstract class BaseInfoFragment extends BaseUnoverlapFragment {
    abstract void fillInUserInfo(UserInfoExtra initUserInfoExtra);

    abstract void friendSaveData();

    public abstract UserInfoExtra carveUserInfo(UserInfoExtra userInfoExtra);
}
