package com.jallario.heartrate.fragment;

/**
 * Made with each home fragment and kept by nothing: it holds the fragment and does no work.
 */
class HomeFragmentHook {
    final HomeFragment fragment;

    HomeFragmentHook(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
