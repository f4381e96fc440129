package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;

/**
 * The exercise summary's buttons: back; today, last week and last month load that period; the
 * two date fields pick a date; query loads the picked range; the three tags choose the series
 * plotted (steps, distance, calories).
 */
class ExerciseClickListener implements View.OnClickListener {

	private final MyExercieseSumActivity activity;

	ExerciseClickListener(MyExercieseSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.today_btn:
			selectPeriod(0, v);
			activity.loadData();
			break;
		case R.id.recentweek_btn:
			selectPeriod(1, v);
			MyExercieseSumActivity.loadRecentWeekData(activity);
			break;
		case R.id.recent_month_btn:
			selectPeriod(2, v);
			MyExercieseSumActivity.loadRecentMonthData(activity);
			break;
		case R.id.query_btn:
			MyExercieseSumActivity.queryByDateRange(activity);
			break;
		case R.id.startdate_tv:
		case R.id.enddate_tv:
			DialogCallback.target = (TextView) v;
			activity.dateDialog.show();
			break;
		case R.id.tag0_tv:
			selectTag(0, v);
			break;
		case R.id.tag1_tv:
			selectTag(1, v);
			break;
		case R.id.tag2_tv:
			selectTag(2, v);
			break;
		default:
			break;
		}
	}

	private void selectPeriod(int period, View button) {
		MyExercieseSumActivity.resetPeriodButton(activity);
		activity.selectedPeriod = period;
		button.setBackgroundResource(R.drawable.titlebgsolidrectbg);
	}

	private void selectTag(int tag, View view) {
		MyExercieseSumActivity.resetTagBackground(activity);
		activity.selectedTag = tag;
		view.setBackgroundResource(R.drawable.titlebgsolidrectbg);
		if (activity.steps != null) {
			new ShowDataRunnable(activity).run();
		}
	}
}
