/*
 * Keeps a reference to the hosting Activity between attach and detach, tracks whether the fragment
 * is started and whether it is shown, and round-trips its hidden flag through the saved-instance
 * bundle. onSaveInstanceState writes the flag, and after recreation onCreate reads it back and
 * applies hide or show in a new transaction. Subclasses read context, isFragmentShow and
 * isOnWindowTop; selfTag is a free string they can set and read.
 */
package com.jallario.heartrate.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * Base Fragment that restores its hidden state after recreation so fragments don't overlap
 */
public abstract class BaseUnoverlapFragment extends Fragment {

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Updated only from onHiddenChanged, so it stays false until the first hide or show change,
     * even for a fragment that is visible from the start.
     */
    protected boolean isFragmentShow;
    protected boolean isOnWindowTop;
    protected Context context;
    private String selfTag;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachTo(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachTo(activity);
    }

    /**
     * Both onAttach overloads funnel here; a context that is not an Activity is ignored, so
     * context stays null in that case.
     */
    void onAttachTo(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                this.context = context;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            // restore the hidden state saved before recreation
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isOnWindowTop = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isOnWindowTop = false;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        isFragmentShow = !isHidden;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    public String getSelfTag() {
        return selfTag;
    }

    public void setSelfTag(String selfTag) {
        this.selfTag = selfTag;
    }
}
