/*
 * One listener for the home screen's buttons, routed by view id. Page tabs switch pages, monitor
 * tiles pick a kind number, and the measurement buttons act on the current kind. The remaining
 * buttons open their screens; unknown ids do nothing.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * The home screen's own buttons: the three pages, the five monitor kinds, the tips, the
 * calendar, starting, cancelling, sharing and leaving a measurement, and the sport page's screens.
 */
class MainClickListener implements View.OnClickListener {
	private final HomeActivity activity;

	MainClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.monitor_page_layout:
			HomeActivity.showMonitorPage(activity);
			break;
		case R.id.sport_page_layout:
			HomeActivity.showSportPage(activity);
			break;
		case R.id.menu_page_layout:
			HomeActivity.showMenuPage(activity);
			// Each switch to the menu page also requests the messages again.
			HomeActivity.loadMessages(activity);
			break;
		case R.id.monitor_exemuti:
			// The kind numbers used here are 1, 3, 4, 5 and 6; the cancel button checks
			// monitorKind against 6.
			HomeActivity.selectMonitorKind(activity, 1);
			break;
		case R.id.monitor_exerate:
			HomeActivity.selectMonitorKind(activity, 3);
			break;
		case R.id.monitor_exeoxygen:
			HomeActivity.selectMonitorKind(activity, 4);
			break;
		case R.id.monitor_exepressure:
			HomeActivity.selectMonitorKind(activity, 5);
			break;
		case R.id.monitor_exesustain:
			HomeActivity.selectMonitorKind(activity, 6);
			break;
		// All four tip buttons show the same tip dialog.
		case R.id.tip_rate:
		case R.id.tip_oxygen:
		case R.id.tip_low:
		case R.id.tip_high:
			activity.tipDialog.show();
			break;
		case R.id.calendar_open:
			activity.calendarLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.moni_click:
			HomeActivity.prepareMonitoring(activity);
			break;
		case R.id.monitor_cancle:
			// With kind 6 selected, cancel shows the stop dialog with its own text; every other
			// kind gets the plain cancel dialog.
			if (activity.monitorKind == 6) {
				HomeActivity.showStopDialog(activity, activity.getString(R.string.monitor_stop_content_1));
			} else {
				HomeActivity.showCancelDialog(activity);
			}
			break;
		// Done and back both reset the monitor view.
		case R.id.monitor_done:
		case R.id.monitor_back_tv:
			activity.resetMonitorView();
			break;
		case R.id.monitor_share_tv:
			HomeActivity.showUserGridDialog(activity);
			break;
		case R.id.res_suggest:
			activity.startActivity(new Intent(activity, HealthySuggestActivity.class));
			break;
		case R.id.res_click:
			activity.startActivity(new Intent(activity, MyHealthActivity.class));
			break;
		case R.id.sport_click:
			HomeActivity.startSport(activity);
			break;
		case R.id.sport_setup:
			activity.startActivity(new Intent(activity, SportSetupActivity.class));
			break;
		case R.id.sport_calorie:
			activity.startActivity(new Intent(activity, CalorieSearchActivity.class));
			break;
		default:
			break;
		}
	}
}
