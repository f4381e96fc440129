package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

/**
 * Buttons of the info editor. The birth field opens the date picker, the head picture the album,
 * the left button closes the screen and the right one sends what the editor type asks for: own
 * info (0), the member's changes (1), a new member (2) or a registration (3, with the "phone"
 * and "password" it was opened with).
 */
class InforEditClickListener implements View.OnClickListener {

	final MyInforEditActivity activity;

	InforEditClickListener(MyInforEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editmyinfor_age_tv:
			activity.pickDialog.setListener(activity.spareCallback);
			activity.pickDialog.show();
			break;
		case R.id.memberedit_headiv:
			MyInforEditActivity.pickFromGallery(activity);
			break;
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.right_btn:
			switch (activity.editType) {
			case 0:
				MyInforEditActivity.modifyMine(activity);
				break;
			case 1:
				MyInforEditActivity.modifyMember(activity);
				break;
			case 2:
				MyInforEditActivity.addMember(activity);
				break;
			case 3:
				MyInforEditActivity.register(activity, activity.getIntent().getStringExtra("phone"),
						activity.getIntent().getStringExtra("password"));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
