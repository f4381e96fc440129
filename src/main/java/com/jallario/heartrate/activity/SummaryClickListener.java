package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * Back; the records of a day (right button); today, last week, last month or the chosen days;
 * the two date fields open the date dialog; the tags plot heart rate, oxygen, high or low
 * pressure.
 */
class SummaryClickListener implements View.OnClickListener {
	final MyHealthRecordSumActivity activity;

	SummaryClickListener(MyHealthRecordSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.right_btn:
			activity.startActivity(new Intent(activity, MyHealthActivity.class));
			break;
		case R.id.today_btn:
			activity.loadTodaySummary();
			break;
		case R.id.recentweek_btn:
			MyHealthRecordSumActivity.queryRecentWeek(activity);
			break;
		case R.id.recent_month_btn:
			MyHealthRecordSumActivity.queryRecentMonth(activity);
			break;
		case R.id.query_btn:
			MyHealthRecordSumActivity.queryByDateRange(activity);
			break;
		case R.id.startdate_tv:
			activity.rangeFlag = 0;
			activity.dialog.show();
			break;
		case R.id.enddate_tv:
			activity.rangeFlag = 1;
			activity.dialog.show();
			break;
		case R.id.tag0_tv:
			MyHealthRecordSumActivity.showChart(activity, null, activity.rateValues, 0);
			break;
		case R.id.tag1_tv:
			MyHealthRecordSumActivity.showChart(activity, null, activity.oxygenValues, 1);
			break;
		case R.id.tag2_tv:
			MyHealthRecordSumActivity.showChart(activity, null, activity.highValues, 2);
			break;
		case R.id.tag3_tv:
			MyHealthRecordSumActivity.showChart(activity, null, activity.lowValues, 3);
			break;
		default:
			break;
		}
	}
}
