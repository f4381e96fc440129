/*
 * Applies a sex chosen in the picker to the registration screen on the UI thread. It stores a
 * numeric code on the user and shows the chosen string in the sex label. It is posted by
 * SexPickCallback.
 */
package com.jallario.heartrate.activity;

class SexSelectRunnable implements Runnable {

    final private SexPickCallback responseListener;
    private final Object object;

    SexSelectRunnable(SexPickCallback mContext, Object object){
        this.responseListener = mContext;
        this.object = object;
    }
    @Override
    public void run() {
        // The picked value arrives as an Object and is compared as its string form.
        String sex = object.toString();
        // Only an exact match with this string stores 1. Every other value, including one with
        // extra spaces, stores 2.
        if (sex.equals("男")) {
            responseListener.registerClickListener.registerInforActivity.user.setSex(1);
        } else {
            responseListener.registerClickListener.registerInforActivity.user.setSex(2);
        }
        // The label shows the raw picked string, not the stored code.
        responseListener.registerClickListener.registerInforActivity.sexText.setText(sex);
    }
}
