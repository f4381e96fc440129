/*
 * Handles the server's answer to the add-user request on the registration screen. On success it
 * copies the new user id, an optional cash coupon and an optional activity flag into the activity.
 * It then moves the locally saved photo to a file named after the user id, starts the photo
 * upload, and posts RegisterSuccessRunnable. Every failure ends by posting one of three runnables.
 * UI work goes through runOnUiThread, so it runs on the UI thread whichever thread delivers the
 * response.
 */
package com.jallario.heartrate.activity;

import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.jallario.heartrate.common.AppConstants;
import com.jallario.heartrate.manager.RequestCallback;

// Register user module response class
class RegisterResponseListener implements RequestCallback {

    /**
     * Package-visible so that the failure and success runnables can reach the activity through
     * this listener.
     */
    final EditRegisterInforActivity registerInforActivity;

    RegisterResponseListener(EditRegisterInforActivity mContext) {
        this.registerInforActivity = mContext;
    }

    @Override
    public void onResponse(int state, Object object) {
        switch (state) {
            case 1:
                Log.i("GlobalActivity", "add user infor success" + object.toString());
                try {
                    // object must be JSON text containing "userId". A missing key or bad JSON
                    // jumps to the catch block below.
                    JSONObject addedData = new JSONObject(object.toString());
                    String userId = addedData.getString("userId");
                    // The id is stored before the optional parts are read, so it stays set even if
                    // a later field fails to parse.
                    registerInforActivity.user.setUserId(userId);
                    Log.i("GlobalActivity", "add user infor user id = " + userId);
                    // When "cashcoupon" is present, all nine fields are required. Any missing one
                    // makes the whole response be handled as a network failure.
                    if (addedData.has("cashcoupon")) {
                        JSONObject cash_coupon_object = addedData.getJSONObject("cashcoupon");
                        registerInforActivity.cashCoupon.setId(cash_coupon_object.getInt("id"));
                        registerInforActivity.cashCoupon.setCashId(cash_coupon_object.getString("cashId"));
                        registerInforActivity.cashCoupon.setCashType(cash_coupon_object.getInt("cashType"));
                        registerInforActivity.cashCoupon.setCashVal(cash_coupon_object.getInt("cashVal"));
                        registerInforActivity.cashCoupon.setCreateTime(cash_coupon_object.getString("createTime"));
                        registerInforActivity.cashCoupon.setLimitEnd(cash_coupon_object.getString("limitEnd"));
                        registerInforActivity.cashCoupon.setLimitStart(cash_coupon_object.getString("limitStart"));
                        registerInforActivity.cashCoupon.setStatus(cash_coupon_object.getInt("status"));
                        registerInforActivity.cashCoupon.setUserId(cash_coupon_object.getString("userId"));
                    }
                    if (addedData.has("hasActivity")) {
                        registerInforActivity.hasActivity = addedData.getBoolean("hasActivity");
                    }
                    String o_pathName = registerInforActivity.photoPath;
                    // The new path is the image directory, then the user id, then ".png". For
                    // example, user id "123" gives IMAGE_PATH + "123.png".
                    registerInforActivity.photoPath = AppConstants.IMAGE_PATH
                            + userId + ".png";
                    File oldFile = new File(o_pathName);
                    // photoPath is switched to the new name even when no old file exists, and only
                    // the move depends on the old file.
                    if (oldFile.exists()) {
                        File newFile = new File(registerInforActivity.photoPath);
                        oldFile.renameTo(newFile);
                        oldFile.delete();
                    }
                } catch (JSONException e) {
                    Log.e("GlobalActivity", e.toString());
                    // Only the failure message is posted here. The upload and the success
                    // runnable below are skipped.
                    registerInforActivity.runOnUiThread(new NetworkFailRunnable(this));
                    break;
                }
                // The upload uses the id and path set above.
                EditRegisterInforActivity.uploadPhoto(registerInforActivity, registerInforActivity.user.getUserId(), registerInforActivity.photoPath);
                registerInforActivity.runOnUiThread(new RegisterSuccessRunnable(this));
                break;
            // State 2 is an explicit registration failure. Any other state falls through to
            // DefaultFailRunnable.
            case 2:
                // Register fail
                registerInforActivity.runOnUiThread(new RegisterFailRunnable(this));
                break;
            default:
                registerInforActivity.runOnUiThread(new DefaultFailRunnable(this));
                break;
        }
    }
}
