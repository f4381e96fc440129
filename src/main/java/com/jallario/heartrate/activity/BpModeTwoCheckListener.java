/*
 * Puts EditRegisterBpActivity into mode 2 when its button becomes checked. It shows the shared
 * layout and hides the mode-one layout and all three sub-layouts. It also unchecks the four option
 * buttons so no earlier choice carries over.
 */
package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.CompoundButton;

// Check listener class for mode 2
class BpModeTwoCheckListener implements CompoundButton.OnCheckedChangeListener{

    final private EditRegisterBpActivity registerBpActivity;

    BpModeTwoCheckListener(EditRegisterBpActivity mContext){
        this.registerBpActivity = mContext;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the check event acts here; losing the check is handled by the next mode's listener.
        if(isChecked) {
            registerBpActivity.selectedMode = 2;
            // Visibility is set only when it differs from the target, so repeated taps cause no
            // needless layout changes.
            if (registerBpActivity.sharedLayout.getVisibility() != View.VISIBLE)
                registerBpActivity.sharedLayout.setVisibility(View.VISIBLE);
            if (registerBpActivity.modeOneLayout.getVisibility() != View.GONE)
                registerBpActivity.modeOneLayout.setVisibility(View.GONE);
            if (registerBpActivity.secondSubLayout.getVisibility() != View.GONE)
                registerBpActivity.secondSubLayout.setVisibility(View.GONE);
            if (registerBpActivity.thirdSubLayout.getVisibility() != View.GONE)
                registerBpActivity.thirdSubLayout.setVisibility(View.GONE);
            if (registerBpActivity.firstSubLayout.getVisibility() != View.GONE)
                registerBpActivity.firstSubLayout.setVisibility(View.GONE);
            // These calls reset the option group that the shared layout offers.
            registerBpActivity.firstOptionButton.setChecked(false);
            registerBpActivity.secondOptionButton.setChecked(false);
            registerBpActivity.thirdOptionButton.setChecked(false);
            registerBpActivity.fourthOptionButton.setChecked(false);
        }
    }
}
