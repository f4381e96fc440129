/*
 * Handles taps on the blood-pressure picker screen. The back button closes the screen, the save
 * button validates both picks and returns them, and the two spinner labels open their popups. The
 * values it returns are written earlier by BpHighItemClickListener and BpLowItemClickListener, and
 * the two dismiss listeners undo the arrow change made here when a popup opens.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.ToastUtil;

// Click event listener class for blood pressure 2 activity
class BpV2ClickListener implements View.OnClickListener {

    final private EditRegisterBpActivityV2 registerBpV2Activity;

    BpV2ClickListener (EditRegisterBpActivityV2 mContext) {
        this.registerBpV2Activity = mContext;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.back_rl:
                // Back still reports RESULT_OK, but with no data intent, so the caller receives no
                // values.
                registerBpV2Activity.setResult(Activity.RESULT_OK);
                registerBpV2Activity.finish();
                break;
            case R.id.add_ll:
                // The extras are filled before validation, but they reach the caller only through
                // the setResult call in the fully valid branch.
                Intent intent = new Intent();
                intent.putExtra("systolic",registerBpV2Activity.systolic);
                intent.putExtra("diastolic",registerBpV2Activity.diastolic);
                // Position 0 means no choice, so there are three distinct prompts: both missing,
                // only systolic missing, or only diastolic missing.
                if(registerBpV2Activity.highPos == 0){
                    if(registerBpV2Activity.lowPos == 0){
                        ToastUtil.show(registerBpV2Activity, "请完整选择您的高压和低压!");
                    }else{
                        ToastUtil.show(registerBpV2Activity, "请选择您的高压!");
                    }
                }else{
                    if(registerBpV2Activity.lowPos == 0){
                        ToastUtil.show(registerBpV2Activity, "请选择您的低压!");
                    }else{
                        intent.putExtra("highScale",registerBpV2Activity.highPos == 0 ? "" : registerBpV2Activity.highScaleText.getText().toString());
                        intent.putExtra("lowScale", registerBpV2Activity.lowPos == 0 ? "" : registerBpV2Activity.lowScaleText.getText().toString());
                        // The positions are returned so the caller can pass them back in later;
                        // RegisterInforClickListener sends highPos and lowPos when it reopens this
                        // screen.
                        intent.putExtra("highPos",registerBpV2Activity.highPos);
                        intent.putExtra("lowPos",registerBpV2Activity.lowPos);
                        registerBpV2Activity.setResult(Activity.RESULT_OK, intent);
                        registerBpV2Activity.finish();
                    }
                }
                break;
            case R.id.bp_high_spinner:
                // The popup is sized to the label's current width, so the list lines up under the
                // label.
                registerBpV2Activity.highPopup.setWidth(registerBpV2Activity.highScaleText.getWidth());
                registerBpV2Activity.highPopup.showAsDropDown(registerBpV2Activity.highScaleText);
                // The arrow is flipped up here and flipped back down by BpHighDismissListener when
                // the popup closes.
                EditRegisterBpActivityV2.setSpinnerArrow(registerBpV2Activity, R.drawable.icon_up, registerBpV2Activity.highScaleText);
                break;
            case R.id.bp_low_spinner:
                registerBpV2Activity.lowPopup.setWidth(registerBpV2Activity.lowScaleText.getWidth());
                // This works the same way as the high spinner; BpLowDismissListener restores the
                // arrow.
                registerBpV2Activity.lowPopup.showAsDropDown(registerBpV2Activity.lowScaleText);
                EditRegisterBpActivityV2.setSpinnerArrow(registerBpV2Activity, R.drawable.icon_up, registerBpV2Activity.lowScaleText);
                break;
        }
    }
}
