package com.jallario.heartrate.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the other version's fragments (menu, guard page).
 */
public class CommonFragment extends Fragment {
}
