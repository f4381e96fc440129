/*
 * Handles a pick in the diastolic drop-down. It closes the popup, shows the picked label, and
 * stores the position, a diastolic string and a level code on EditRegisterBpActivityV2. The same
 * fields are later read by BpV2ClickListener when it builds the result. The position-to-level
 * mapping mirrors BpHighItemClickListener.
 */
package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.AdapterView;

// Click event listener class for spinner item which shows the diastolic scales
class BpLowItemClickListener implements AdapterView.OnItemClickListener {

    final private EditRegisterBpActivityV2 registerBpV2Activity;

    BpLowItemClickListener(EditRegisterBpActivityV2 mContext) {
        this.registerBpV2Activity = mContext;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first triggers BpLowDismissListener to reset the arrow icon.
        registerBpV2Activity.lowPopup.dismiss();
        registerBpV2Activity.lowScaleText.setText(registerBpV2Activity.lowScales.get(position));
        // A lowPos of 0 makes BpV2ClickListener ask the user to choose a diastolic value.
        registerBpV2Activity.lowPos = position;
        // Positions 1, 8 and 9 carry no number ("-1") and set levels 6, 5 and 4. All other
        // positions compute a value and use level 7.
        switch (position) {
            case 1:
                registerBpV2Activity.diastolic = "-1";
                registerBpV2Activity.lowLevel = 6;
                break;
            case 8:
                registerBpV2Activity.diastolic = "-1";
                registerBpV2Activity.lowLevel = 5;
                break;
            case 9:
                registerBpV2Activity.diastolic = "-1";
                registerBpV2Activity.lowLevel = 4;
                break;
            default:
                // The value is 55 plus 10 per step past position 2. For example, position 2 gives
                // "55" and position 5 gives "85". Position 0 falls through to here and yields
                // "35".
                registerBpV2Activity.diastolic = ""+((position-2)*10+55);
                registerBpV2Activity.lowLevel = 7;
                break;
        }
    }
}
