package com.jallario.heartrate.fragment;

/**
 * Made with each home fragment and kept by nothing: it holds the fragment and does no work.
 */
class HomeFragmentWatcher {
    final HomeFragment fragment;

    HomeFragmentWatcher(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
