/*
 * Finishes the BMI activity when the back area is clicked; clicks on any other view do nothing.
 */
package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

class BMIBackListener implements View.OnClickListener {
    final BMIActivity bmiActivity;

    BMIBackListener(BMIActivity bmiActivity) {
        this.bmiActivity = bmiActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                bmiActivity.finish();
                break;
        }
    }
}
