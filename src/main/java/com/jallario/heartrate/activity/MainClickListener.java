package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * The home screen's own buttons: the three pages, the five monitor kinds, the tips, the
 * calendar, starting, cancelling, sharing and leaving a measurement, and the sport page's screens.
 */
class MainClickListener implements View.OnClickListener {
	private final HomeActivity a;

	MainClickListener(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.monitor_page_layout:
			HomeActivity.showMonitorPage(a);
			break;
		case R.id.sport_page_layout:
			HomeActivity.showSportPage(a);
			break;
		case R.id.menu_page_layout:
			HomeActivity.showMenuPage(a);
			HomeActivity.loadMessages(a);
			break;
		case R.id.monitor_exemuti:
			HomeActivity.selectMonitorKind(a, 1);
			break;
		case R.id.monitor_exerate:
			HomeActivity.selectMonitorKind(a, 3);
			break;
		case R.id.monitor_exeoxygen:
			HomeActivity.selectMonitorKind(a, 4);
			break;
		case R.id.monitor_exepressure:
			HomeActivity.selectMonitorKind(a, 5);
			break;
		case R.id.monitor_exesustain:
			HomeActivity.selectMonitorKind(a, 6);
			break;
		case R.id.tip_rate:
		case R.id.tip_oxygen:
		case R.id.tip_low:
		case R.id.tip_high:
			a.tipDialog.show();
			break;
		case R.id.calendar_open:
			a.calendarLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.moni_click:
			HomeActivity.prepareMonitoring(a);
			break;
		case R.id.monitor_cancle:
			if (a.monitorKind == 6) {
				HomeActivity.showStopDialog(a, a.getString(R.string.monitor_stop_content_1));
			} else {
				HomeActivity.showCancelDialog(a);
			}
			break;
		case R.id.monitor_done:
		case R.id.monitor_back_tv:
			a.resetMonitorView();
			break;
		case R.id.monitor_share_tv:
			HomeActivity.showUserGridDialog(a);
			break;
		case R.id.res_suggest:
			a.startActivity(new Intent(a, HealthySuggestActivity.class));
			break;
		case R.id.res_click:
			a.startActivity(new Intent(a, MyHealthActivity.class));
			break;
		case R.id.sport_click:
			HomeActivity.startSport(a);
			break;
		case R.id.sport_setup:
			a.startActivity(new Intent(a, SportSetupActivity.class));
			break;
		case R.id.sport_calorie:
			a.startActivity(new Intent(a, CalorieSearchActivity.class));
			break;
		default:
			break;
		}
	}
}
