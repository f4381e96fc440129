/*
 * Moves a goal's seek bar when one of its five quick buttons is clicked. Button i of the calorie,
 * step or distance row sets that bar to i × 25, so the third button gives 50.
 */
package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.jallario.heartrate.R;

/**
 * The five quick values of each goal are the seek positions 0, 25, 50, 75 and 100 of its bar; a
 * bar standing on one of them checks that button, elsewhere none.
 */
class GoalClickListener implements View.OnClickListener {

	private final SetGoalActivity activity;

	GoalClickListener(SetGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int[] car = {R.id.aim_car_value_qbtn_1, R.id.aim_car_value_qbtn_2, R.id.aim_car_value_qbtn_3,
				R.id.aim_car_value_qbtn_4, R.id.aim_car_value_qbtn_5};
		int[] step = {R.id.aim_step_value_qbtn_1, R.id.aim_step_value_qbtn_2, R.id.aim_step_value_qbtn_3,
				R.id.aim_step_value_qbtn_4, R.id.aim_step_value_qbtn_5};
		int[] dis = {R.id.aim_dis_value_qbtn_1, R.id.aim_dis_value_qbtn_2, R.id.aim_dis_value_qbtn_3,
				R.id.aim_dis_value_qbtn_4, R.id.aim_dis_value_qbtn_5};
		// A click on none of the fifteen buttons leaves every bar unchanged.
		for (int i = 0; i < 5; i++) {
			SeekBar bar = v.getId() == car[i] ? activity.carSeekBar
					: v.getId() == step[i] ? activity.stepSeekBar
					: v.getId() == dis[i] ? activity.disSeekBar : null;
			if (bar != null) {
				bar.setProgress(i * 25);
				return;
			}
		}
	}

	/**
	 * Expects progress from 0 to 100 and the buttons in position order. For example, 75 checks
	 * buttons[3], while 60 clears the RadioGroup that holds buttons[0].
	 */
	static void checkPreset(int progress, RadioButton... buttons) {
		if (progress % 25 == 0) {
			buttons[progress / 25].setChecked(true);
		} else {
			((RadioGroup) buttons[0].getParent()).clearCheck();
		}
	}
}
