/*
 * Acts only on state 4, the end of a home measurement. It stops the run and the graph, stamps the
 * end time and saves the record. It then takes the mean reading from mm to fill the done page and
 * the part scores. The total is stored in resultMap under the account id and the current monitor
 * kind, the progress view is refreshed, and the running layout gives way to the done layout.
 */
package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.MonitorStateCallback;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.ScoreResult;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.ScoreSystem;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The end of the home measurement (state 4): the means of the readings and their scores are
 * shown on the done page, kept per account and kind, and the run is saved.
 */
class HomeMonitorStateCallback implements MonitorStateCallback {
	private final HomeActivity activity;

	HomeMonitorStateCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int state) {
		if (state != 4) {
			return;
		}
		// Cleared first so that HomeDeviceDataCallback stops adding readings to mm while the
		// result is built.
		HomeActivity.isMonitoring = false;
		activity.graphDraw.stop();
		activity.endTime = activity.dateTimeFormat.format(new Date());
		HomeActivity.saveMonitorRecord(activity);
		HealthRecord average = activity.mm.getAverage();
		int score = 0;
		// With no mean reading the score stays 0, and the done texts and part results keep their
		// earlier values.
		if (average != null) {
			int activityScore = ScoreSystem.getActivityScore(UserManager.getInstance(activity).getBodyScore(), activity);
			score = activity.scoreS.calculateTotalScore(average, activityScore);
			ScoreResult parts = activity.scoreS.getScoreBreakdown(average);
			activity.rateResult = parts.heartRateScore;
			activity.oxygenResult = parts.oxygenScore;
			// The blood pressure result is the mean of the systolic and diastolic part scores.
			activity.bpResult = (parts.systolicScore + parts.diastolicScore) / 2;
			activity.doneRateTv.setText(String.valueOf(average.getHeartRate()));
			activity.doneOxygenTv.setText(String.valueOf(average.getOxygen()));
			activity.doneLowTv.setText(String.valueOf(average.getDiastolic()));
			activity.doneHighTv.setText(String.valueOf(average.getSystolic()));
		}
		activity.mutiResult = score;
		activity.doneResTv.setText(String.valueOf(score));
		String account = UserManager.getInstance(activity).getAccountId();
		// Each account gets its own map on first use, keyed by monitor kind.
		if (activity.resultMap.get(account) == null) {
			activity.resultMap.put(account, new HashMap());
		}
		((Map) activity.resultMap.get(account)).put(activity.monitorKind, average == null ? 0 : score);
		activity.updateProgressView();
		activity.monitorRunningLayout.setVisibility(View.GONE);
		activity.monitorCancelBtn.setVisibility(View.GONE);
		activity.monitorDoneLayout.setVisibility(View.VISIBLE);
		activity.monitorDoneBot.setVisibility(View.VISIBLE);
	}
}
