/*
 * Handles the two buttons of the cash-coupon dialog shown after registration. Close dismisses the
 * dialog, asks the application to finish its activities, and opens the login screen. Detail opens
 * the coupon screen with the coupon that RegisterResponseListener filled in.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;

// Click event listener class for the cash coupon dialog in register user information
class CashCouponClickListener implements View.OnClickListener{

    final private EditRegisterInforActivity registerInforActivity;

    CashCouponClickListener(EditRegisterInforActivity mContext) {
        this.registerInforActivity = mContext;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.reg_cash_close:
                // The dialog is dismissed before finishActivities runs, so it is not left attached
                // to an activity that is finishing.
                registerInforActivity.cashDialog.dismiss();
                GlobleApplication.getInstance().finishActivities();
                registerInforActivity.startActivity(new Intent(registerInforActivity, LoginActivity.class));
                break;
            case R.id.reg_cash_detail:
                // The detail path leaves the dialog open and this activity running, so the user
                // returns to the same dialog.
                Intent cashIntent = new Intent(registerInforActivity, CashCouponItemActivity.class);
                // doshare is passed as false for this entry point.
                cashIntent.putExtra("doshare", false);
                cashIntent.putExtra("cashcoupon",registerInforActivity.cashCoupon);
                registerInforActivity.startActivity(cashIntent);
                break;
        }
    }
}
