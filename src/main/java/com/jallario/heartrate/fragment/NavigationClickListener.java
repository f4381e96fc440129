/*
 * Routes each click of the navigation menu by view id. Profile rows check the login state in
 * UserManager first, menu entries start screens from fragment.mainActivity, and the picker's
 * buttons and any other id close the picker popup that the fragment holds.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.CalorieSearchActivity;
import com.jallario.heartrate.activity.FileManageActivity;
import com.jallario.heartrate.activity.LoginActivity;
import com.jallario.heartrate.activity.SetupActivity;
import com.jallario.heartrate.activity.UserInfoActivity;
import com.jallario.heartrate.user.UserManager;

/**
 * Clicks of the menu: the user line opens the user's profile (or, signed out, the login choice),
 * the entries open the file, setup and calorie screens, the photo opens the photo/login choice.
 */
class NavigationClickListener implements View.OnClickListener {

	private final NavigationFragment fragment;

	NavigationClickListener(NavigationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_info:
		case R.id.userinfo_invisible_ll:
			// Both profile ids share this branch, so signed in or out decides between the profile
			// screen and the picker.
			if (UserManager.getInstance(fragment.mainActivity).isLogin()) {
				open(UserInfoActivity.class);
			} else {
				showPicker(v);
			}
			break;
		case R.id.info_takephoto:
			showPicker(v);
			break;
		case R.id.ll_file:
			open(FileManageActivity.class);
			break;
		case R.id.ll_setup:
			open(SetupActivity.class);
			break;
		case R.id.ll_calorie:
			open(CalorieSearchActivity.class);
			break;
		case R.id.textview_login:
			// The picker is closed before LoginActivity starts so it is not still showing when the
			// user comes back.
			NavigationFragment.dismissPicker(fragment);
			Intent login = new Intent(fragment.mainActivity, LoginActivity.class);
			fragment.startActivity(login);
			break;
		case R.id.textview_dialog_cancel:
			NavigationFragment.dismissPicker(fragment);
			break;
		// Any id not listed above only closes the picker.
		default:
			NavigationFragment.dismissPicker(fragment);
			break;
		}
	}

	private void showPicker(View anchor) {
		// The popup sits at the bottom of the anchor's root view with zero offsets, not beside the
		// anchor itself.
		fragment.pickerPopup.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
	}

	private void open(Class<?> screen) {
		// Each screen starts plainly, with no extras and no result expected.
		fragment.startActivity(new Intent(fragment.mainActivity, screen));
	}
}
