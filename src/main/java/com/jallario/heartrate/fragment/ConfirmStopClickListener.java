/*
 * Carries out a confirmed stop: it stops device monitoring, uploads the guard data, opens
 * GuardAnalyseActivity, then hides the stop button, with all state read from the owner's fragment.
 */
package com.jallario.heartrate.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.activity.GuardAnalyseActivity;
import com.jallario.heartrate.manager.DeviceManager;

class ConfirmStopClickListener implements DialogInterface.OnClickListener {
    final ControlClickListener owner;

    ConfirmStopClickListener(ControlClickListener listener) {
        this.owner = listener;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        DeviceManager.getInstance().stopMonitor();
        owner.fragment.uploadGuardData();
        // The analysis screen receives endTime as healthtiptime and userSelection true, the same
        // extras MonitorStartCallback sends when it ends a long session.
        Intent intent = new Intent(owner.fragment.getContext(), GuardAnalyseActivity.class);
        intent.putExtra("healthtiptime", owner.fragment.endTime);
        intent.putExtra("userSelection", true);
        owner.fragment.getContext().startActivity(intent);
        owner.fragment.stopButton.setVisibility(View.GONE);
    }
}
