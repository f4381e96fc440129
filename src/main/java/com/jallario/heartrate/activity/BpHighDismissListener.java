/*
 * Restores the down arrow on the systolic drop-down label whenever its popup closes. This covers
 * both closing by picking an item and closing by any other dismissal of the popup.
 */
package com.jallario.heartrate.activity;

import android.widget.PopupWindow;

import com.jallario.heartrate.R;

// Listener class dismiss spinner which shows the systolic scales
class BpHighDismissListener implements PopupWindow.OnDismissListener {

    final private EditRegisterBpActivityV2 registerBpV2Activity;

    BpHighDismissListener(EditRegisterBpActivityV2 mContext) {
        this.registerBpV2Activity = mContext;
    }
    @Override
    public void onDismiss() {
        // The up arrow is set when BpV2ClickListener opens the popup. This resets it to the down
        // icon.
        EditRegisterBpActivityV2.setSpinnerArrow(registerBpV2Activity,R.drawable.icon_down,registerBpV2Activity.highScaleText);
    }
}
