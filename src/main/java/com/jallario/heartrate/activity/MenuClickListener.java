package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;

/**
 * The menu buttons of a screen. On the sport screen: the drawer handle opens and closes the
 * drawer, the music switch opens the music list, "my position" centres the map on the last fix,
 * and the settings and history buttons open their screens. On the home screen: the menu page's
 * rows open their screens (the user's own only when logged in, else the login picker), the role
 * opens the member spinner.
 */
class MenuClickListener implements View.OnClickListener {

	private SportActivity sportActivity;

	private HomeActivity homeActivity;

	MenuClickListener(SportActivity activity) {
		this.sportActivity = activity;
	}

	MenuClickListener(HomeActivity activity) {
		this.homeActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (sportActivity != null) {
			onSportClick(sportActivity, v);
		} else if (homeActivity != null) {
			onHomeClick(homeActivity, v);
		}
	}

	private static void onHomeClick(HomeActivity activity, View v) {
		Class<?> screen = null;
		switch (v.getId()) {
		case R.id.home_role_rl:
			if (activity.userSpinner != null) {
				activity.userSpinner.performClick();
			}
			break;
		case R.id.ll_info:
		case R.id.userinfo_invisible_ll:
			if (UserManager.getInstance(activity).isLogin()) {
				screen = UserInfoActivity.class;
			} else {
				activity.choosePicturePopup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.info_takephoto:
			activity.choosePicturePopup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.monitor_history_record_ll:
			screen = MyHealthActivity.class;
			break;
		case R.id.monitor_diease_search_ll:
			screen = DiseaseSearchActivity.class;
			break;
		case R.id.ll_healthy_file:
			screen = HealthyFileActivity.class;
			break;
		case R.id.ll_sport_file:
			screen = SportFileActivity.class;
			break;
		case R.id.ll_file:
			screen = FileManageActivity.class;
			break;
		case R.id.ll_setup:
			screen = SetupActivity.class;
			break;
		case R.id.ll_calorie:
			screen = CalorieSearchActivity.class;
			break;
		case R.id.ll_member:
			screen = MemberActivity.class;
			break;
		case R.id.ll_weight:
			screen = WeightActivity.class;
			break;
		case R.id.ll_message:
			screen = MessageMainActivity.class;
			break;
		case R.id.textview_login:
			HomeActivity.dismissChoosePicturePopup(activity);
			screen = LoginActivity.class;
			break;
		default:
			HomeActivity.dismissChoosePicturePopup(activity);
			break;
		}
		if (screen != null) {
			activity.startActivity(new Intent(activity, screen));
		}
	}

	private static void onSportClick(SportActivity activity, View v) {
		switch (v.getId()) {
		case R.id.updown_drawer_handle:
			View drawer = activity.findViewById(R.id.sliding_dowen_drawer);
			drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.run_real_music_switch:
			activity.startActivityForResult(new Intent(activity, MyMusicActivity.class), 2);
			break;
		case R.id.sport_mypos:
			if (activity.endPoint != null) {
				SportActivity.animateMapStatus(activity, activity.endPoint, 17.0f);
			} else if (activity.startPoint != null) {
				SportActivity.animateMapStatus(activity, activity.startPoint, 17.0f);
			}
			break;
		case R.id.sport_setup:
			activity.startActivity(new Intent(activity, SportSetupActivity.class));
			break;
		case R.id.sport_history:
			activity.startActivity(new Intent(activity, SportHistoryActivity.class));
			break;
		default:
			break;
		}
	}
}
