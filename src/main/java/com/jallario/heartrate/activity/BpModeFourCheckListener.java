/*
 * Reacts when the mode-4 button becomes checked on EditRegisterBpActivity. It records mode 4,
 * hides all five option layouts, and unchecks the four option buttons. Unchecking does nothing
 * here; the listener of the newly checked mode button does the switching.
 */
package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.CompoundButton;

// Check listener class for mode 4
class BpModeFourCheckListener implements CompoundButton.OnCheckedChangeListener{

    final private EditRegisterBpActivity registerBpActivity;

    BpModeFourCheckListener(EditRegisterBpActivity mContext){
        this.registerBpActivity = mContext;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked state is handled. The matching listener for the other mode does
        // the layout work when this button loses its check.
        if(isChecked) {
            registerBpActivity.selectedMode = 4;
            // Each view's visibility is compared before it is set, so views already in the right
            // state are left untouched.
            if (registerBpActivity.sharedLayout.getVisibility() != View.GONE)
                registerBpActivity.sharedLayout.setVisibility(View.GONE);
            if (registerBpActivity.modeOneLayout.getVisibility() != View.GONE)
                registerBpActivity.modeOneLayout.setVisibility(View.GONE);
            if (registerBpActivity.secondSubLayout.getVisibility() != View.GONE)
                registerBpActivity.secondSubLayout.setVisibility(View.GONE);
            if (registerBpActivity.thirdSubLayout.getVisibility() != View.GONE)
                registerBpActivity.thirdSubLayout.setVisibility(View.GONE);
            if (registerBpActivity.firstSubLayout.getVisibility() != View.GONE)
                registerBpActivity.firstSubLayout.setVisibility(View.GONE);
            // Clearing all four option buttons discards any sub-option picked under an earlier
            // mode.
            registerBpActivity.firstOptionButton.setChecked(false);
            registerBpActivity.secondOptionButton.setChecked(false);
            registerBpActivity.thirdOptionButton.setChecked(false);
            registerBpActivity.fourthOptionButton.setChecked(false);
        }
    }
}
