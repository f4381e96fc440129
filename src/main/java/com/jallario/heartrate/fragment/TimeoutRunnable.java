package com.jallario.heartrate.fragment;

import android.content.Intent;

import com.jallario.heartrate.activity.GuardAnalyseActivity;

/**
 * The guard has run its hour: it stops, its records are uploaded and the analysis opens, as when
 * the user stops it after the hour.
 */
class TimeoutRunnable implements Runnable {
    final HomeGuardFragment fragment;

    TimeoutRunnable(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (!fragment.waveGraph.isStopped()) {
            fragment.stopGuard();
            fragment.uploadGuardData();
            Intent intent = new Intent(fragment.getContext(), GuardAnalyseActivity.class);
            intent.putExtra("healthtiptime", fragment.endTime);
            intent.putExtra("userSelection", true);
            fragment.getContext().startActivity(intent);
        }
    }
}
