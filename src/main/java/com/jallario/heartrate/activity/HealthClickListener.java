package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

/** Back; today, last week and last month; the two date fields open the date dialog. */
class HealthClickListener implements View.OnClickListener {
	final HealthRecordDetailActivity activity;
	/** Which field the open date dialog fills: false the start, true the end. */
	static boolean pickingEnd = false;

	HealthClickListener(HealthRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.today_btn:
			activity.queryToday();
			break;
		case R.id.recentweek_btn:
			activity.queryRecentWeek();
			break;
		case R.id.recent_month_btn:
			activity.queryRecentMonth();
			break;
		case R.id.startdate_tv:
			pickingEnd = false;
			activity.rangeDialog.show();
			break;
		case R.id.enddate_tv:
			pickingEnd = true;
			activity.rangeDialog.show();
			break;
		default:
			break;
		}
	}
}
