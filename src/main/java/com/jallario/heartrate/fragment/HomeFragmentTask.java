package com.jallario.heartrate.fragment;

/**
 * Made with each home fragment and kept by nothing: it holds the fragment and does no work.
 */
class HomeFragmentTask {
    final HomeFragment fragment;

    HomeFragmentTask(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
