package com.jallario.heartrate.activity;

import android.view.Gravity;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * Taps on the user info screen: the head picture opens the photo choice (camera or album), the
 * birth field the date wheels ("finish" writes the date), and the sex pictures choose male (1)
 * or female (2).
 */
class ViewClickListener implements View.OnClickListener {

	final UserinfoActivity_v2 activity;

	ViewClickListener(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_head:
			activity.photoPopup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.textview_dialog_take_picture:
			UserinfoActivity_v2.dismissPhotoPopup(activity);
			UserinfoActivity_v2.takePhoto(activity);
			break;
		case R.id.textview_dialog_album:
			UserinfoActivity_v2.dismissPhotoPopup(activity);
			UserinfoActivity_v2.pickFromGallery(activity);
			break;
		case R.id.birthday_edit:
			activity.birthdayPopup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.textview_bir_dialog_finish:
			activity.birthdayView.setText(activity.yearText + "-" + activity.monthText + "-" + activity.dayText);
			UserinfoActivity_v2.dismissBirthdayPopup(activity);
			break;
		case R.id.sex_male:
		case R.id.sex_female:
			boolean male = v.getId() == R.id.sex_male;
			activity.sex = male ? 1 : 2;
			activity.userInfo.setSex(activity.sex);
			activity.maleView.setImageResource(male ? R.drawable.button_male_click : R.drawable.button_male_unclick);
			activity.femaleView.setImageResource(male ? R.drawable.button_female_unclick : R.drawable.button_female_click);
			break;
		default:
			UserinfoActivity_v2.dismissPhotoPopup(activity);
			break;
		}
	}
}
