/*
 * Switches EditRegisterBpActivity into mode 1 when that button becomes checked. It shows the
 * mode-one layout and hides the shared layout and the first sub-layout.
 */
package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.CompoundButton;

// Check listener class for mode 1
class BpModeOneCheckListener implements CompoundButton.OnCheckedChangeListener{

    final private EditRegisterBpActivity registerBpActivity;

    BpModeOneCheckListener(EditRegisterBpActivity mContext){
        this.registerBpActivity = mContext;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unlike modes 2–4, this branch leaves secondSubLayout, thirdSubLayout and the four option
        // buttons as they were.
        if(isChecked) {
            registerBpActivity.selectedMode = 1;
            if (registerBpActivity.sharedLayout.getVisibility() != View.GONE)
                registerBpActivity.sharedLayout.setVisibility(View.GONE);
            if (registerBpActivity.modeOneLayout.getVisibility() != View.VISIBLE)
                registerBpActivity.modeOneLayout.setVisibility(View.VISIBLE);
            if (registerBpActivity.firstSubLayout.getVisibility() != View.GONE)
                registerBpActivity.firstSubLayout.setVisibility(View.GONE);
        }
    }
}
