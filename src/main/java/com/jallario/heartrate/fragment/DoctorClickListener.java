/*
 * Routes a tap on the doctor entry by login and network state. A logged-in user with a network
 * goes to ChunyuActivity, and a logged-in user without one goes to ShoppingNonetActivity. Anyone
 * not logged in goes to LoginActivity.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.activity.ChunyuActivity;
import com.jallario.heartrate.activity.LoginActivity;
import com.jallario.heartrate.activity.ShoppingNonetActivity;
import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.util.NetworkUtil;

class DoctorClickListener implements View.OnClickListener {
    final DoctorFragment fragment;

    DoctorClickListener(DoctorFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent;
        if (AppSettings.getInstance().isLoggedIn()) {
            if (NetworkUtil.isNetworkAvailable(this.fragment.getActivity())) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), ChunyuActivity.class));
                return;
            }

            intent = new Intent(this.fragment.getActivity(), ShoppingNonetActivity.class);
            // The title extra reads "online doctor" for the no-network screen.
            intent.putExtra("title", "在线医生");
            this.fragment.startActivity(intent);
            return;
        }

        this.fragment.startActivity(new Intent(this.fragment.getActivity(), LoginActivity.class));
    }
}
