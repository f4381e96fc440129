/*
 * Closes the fragment's help dialog and then opens HelpActivity; HelpResponseListener posts this
 * task to the fragment handler when its callback reports code 1.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;

import com.jallario.heartrate.activity.HelpActivity;

class DismissAndHelpTask implements Runnable {
    final HelpResponseListener owner;

    DismissAndHelpTask(HelpResponseListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.fragment.helpDialog.dismiss();
        this.owner.fragment.getActivity().startActivity(new Intent(this.owner.fragment.getContext(), HelpActivity.class));
    }
}
