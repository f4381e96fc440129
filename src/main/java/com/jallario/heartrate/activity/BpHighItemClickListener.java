/*
 * Handles a pick in the systolic drop-down of EditRegisterBpActivityV2. It closes the popup, shows
 * the picked label, and stores the position, a systolic string and a level code on the activity.
 * BpV2ClickListener later reads these fields to build the screen's result.
 */
package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.AdapterView;

// Click event listener class for spinner item which shows the systolic scales
class BpHighItemClickListener implements AdapterView.OnItemClickListener {

    final private EditRegisterBpActivityV2 registerBpV2Activity;

    BpHighItemClickListener(EditRegisterBpActivityV2 mContext) {
        this.registerBpV2Activity = mContext;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing fires BpHighDismissListener, which flips the arrow back down.
        registerBpV2Activity.highPopup.dismiss();
        registerBpV2Activity.highScaleText.setText(registerBpV2Activity.highScales.get(position));
        // BpV2ClickListener treats highPos 0 as "nothing chosen" and refuses to save.
        registerBpV2Activity.highPos = position;
        // Positions 1, 8 and 9 store no number ("-1") and only a level code (6, 5 or 4). Every
        // other position gets level 7 and a computed value.
        switch (position) {
            case 1:
                registerBpV2Activity.systolic = "-1";
                registerBpV2Activity.highLevel = 6;
                break;
            case 8:
                registerBpV2Activity.systolic = "-1";
                registerBpV2Activity.highLevel = 5;
                break;
            case 9:
                registerBpV2Activity.systolic = "-1";
                registerBpV2Activity.highLevel = 4;
                break;
            default:
                // The value is 105 plus 10 for each step past position 2. For example, position 2
                // gives "105" and position 7 gives "155". Position 0 also lands here and gives
                // "85".
                registerBpV2Activity.systolic = ""+((position-2)*10+105);
                registerBpV2Activity.highLevel = 7;
                break;
        }
    }
}
