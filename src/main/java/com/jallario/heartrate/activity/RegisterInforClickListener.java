/*
 * Dispatches every tap on the registration form. Tapping a field row opens either a picker popup
 * or an editor screen. Editor screens are started for a result, each with its own request code, so
 * their values return to the activity's onActivityResult. The complete button starts registration.
 * All taps are ignored while the session helper reports busy.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.SessionHelper;
import com.jallario.heartrate.view.PickerPopupWindow;

// Click event listener class for registering user information
class RegisterInforClickListener implements View.OnClickListener {

    /**
     * Package-visible so that HeadPickCallback and SexPickCallback can reach the activity through
     * this listener.
     */
    final EditRegisterInforActivity registerInforActivity;

    RegisterInforClickListener (EditRegisterInforActivity mContext) {
        this.registerInforActivity = mContext;
    }

    @Override
    public void onClick(View view) {
        // While a session request is running, all taps, including back, are dropped. This prevents
        // a second request or navigation in the middle of a request.
        if (SessionHelper.getInstance().isBusy()) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.back_rl:
                registerInforActivity.finish();
                break;
            case R.id.head_rl:
                // Picker type 0 is the photo source chooser. Its choice arrives in
                // HeadPickCallback.
                new PickerPopupWindow(registerInforActivity, 0,
                        new HeadPickCallback(this)).showAtLocation(
                        registerInforActivity.rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.name_rl: {
                Intent intent = new Intent(registerInforActivity, EditNameActivity.class);
                intent.putExtra("data", "fromeditregister");
                // Request codes: 10 name, 45 birth date, 11 height, 12 weight, 14 blood pressure,
                // 15 bs, 16 ua, 42 invite code. Changing any of them means changing the matching
                // branch in the activity's result handling.
                registerInforActivity.startActivityForResult(intent, 10);
                break;
            }
            case R.id.sex_rl:
                // Picker type 1 is the sex chooser. SexPickCallback receives the chosen value.
                new PickerPopupWindow(registerInforActivity, 1,
                        new SexPickCallback(this)).showAtLocation(
                        registerInforActivity.rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.birth_rl: {
                Intent intent = new Intent(registerInforActivity, EditBirthActivity.class);
                // Callers tell these editors where they were opened from, using the extras "data"
                // or "from" with differing values. Each editor expects its own key and value.
                intent.putExtra("from", "register");
                registerInforActivity.startActivityForResult(intent, 45);
                break;
            }
            case R.id.height_rl: {
                Intent intent = new Intent(registerInforActivity, EditHeightActivity.class);
                intent.putExtra("data", "fromeditregister");
                registerInforActivity.startActivityForResult(intent, 11);
                break;
            }
            case R.id.weight_rl: {
                Intent intent = new Intent(registerInforActivity, EditWeightActivity.class);
                intent.putExtra("from", "editregister");
                registerInforActivity.startActivityForResult(intent, 12);
                break;
            }
            case R.id.bp_rl: {
                Intent intent = new Intent(registerInforActivity, EditRegisterBpActivityV2.class);
                // The current picks are sent so that EditRegisterBpActivityV2 receives the
                // positions it last returned.
                intent.putExtra("highPos",registerInforActivity.highPos);
                intent.putExtra("lowPos",registerInforActivity.lowPos);
                registerInforActivity.startActivityForResult(intent, 14);
                break;
            }
            case R.id.bs_rl:
                registerInforActivity.startActivityForResult(
                        new Intent(registerInforActivity, EditBsActivity.class).
                                putExtra("from", "register"), 15);
                break;
            case R.id.ua_rl:
                registerInforActivity.startActivityForResult(
                        new Intent(registerInforActivity, EditUaActivity.class)
                                .putExtra("from", "register"), 16);
                break;
            case R.id.invitationcode_tv: {
                Intent intent = new Intent(registerInforActivity, InviteCodeActivity.class);
                intent.putExtra("from", "editregister");
                registerInforActivity.startActivityForResult(intent, 42);
                break;
            }
            case R.id.completerreg_btn:
                // The same entry point is reached from InviteCodeHandler after a valid invite
                // code.
                registerInforActivity.completeRegister();
                break;
        }
    }
}
