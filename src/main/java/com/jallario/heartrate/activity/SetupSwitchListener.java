/*
 * Routes a switch change on the settings screen to the setting its view id names. Some switches go
 * through static helpers of the screen; sound and share are kept as 1 or 0 both on the screen and
 * in the user settings. Switching the night guard on also sends its time window.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.view.SwitchButton;
import com.jallario.heartrate.view.SwitchChangeListener;

/**
 * Keeps each switch's new state. Turning the night guard on also sends its window to the server.
 */
class SetupSwitchListener implements SwitchChangeListener {
	final SetupActivity activity;

	SetupSwitchListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitchChanged(SwitchButton view, boolean checked) {
		UserManager user = UserManager.getInstance(activity);
		switch (view.getId()) {
		case R.id.auto_login_switch:
			SetupActivity.updateAutoLogin(activity, checked);
			break;
		case R.id.open_notify_switch:
			SetupActivity.updateOpenNotify(activity, checked);
			break;
		case R.id.open_sound_switch:
			// Stored as an int flag, 1 for on and 0 for off, on the screen before it is saved.
			activity.soundOn = checked ? 1 : 0;
			user.setSoundState(activity.soundOn);
			break;
		case R.id.open_share_switch:
			activity.shareOn = checked ? 1 : 0;
			user.setShareState(activity.shareOn);
			break;
		case R.id.open_viber_switch:
			SetupActivity.updateVibrate(activity, checked);
			user.setVibrate(activity.vibrateOn);
			break;
		case R.id.open_signsound_switch:
			SetupActivity.updateSignSound(activity, checked);
			break;
		case R.id.open_nightdisrupt_switch:
			SetupActivity.updateNightDisrupt(activity, checked);
			// Only switching on sends the window; switching off sends nothing.
			if (checked) {
				SetupActivity.submitDisruptTime(activity);
			}
			break;
		default:
			break;
		}
	}
}
