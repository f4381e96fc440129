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
	private final HomeActivity a;

	HomeMonitorStateCallback(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onStateChanged(int state) {
		if (state != 4) {
			return;
		}
		HomeActivity.isMonitoring = false;
		a.graphDraw.stop();
		a.endTime = a.dateTimeFormat.format(new Date());
		HomeActivity.saveMonitorRecord(a);
		HealthRecord average = a.mm.getAverage();
		int score = 0;
		if (average != null) {
			int activityScore = ScoreSystem.getActivityScore(UserManager.getInstance(a).getBodyScore(), a);
			score = a.scoreS.calculateTotalScore(average, activityScore);
			ScoreResult parts = a.scoreS.getScoreBreakdown(average);
			a.rateResult = parts.heartRateScore;
			a.oxygenResult = parts.oxygenScore;
			a.bpResult = (parts.systolicScore + parts.diastolicScore) / 2;
			a.doneRateTv.setText(String.valueOf(average.getHeartRate()));
			a.doneOxygenTv.setText(String.valueOf(average.getOxygen()));
			a.doneLowTv.setText(String.valueOf(average.getDiastolic()));
			a.doneHighTv.setText(String.valueOf(average.getSystolic()));
		}
		a.mutiResult = score;
		a.doneResTv.setText(String.valueOf(score));
		String account = UserManager.getInstance(a).getAccountId();
		if (a.resultMap.get(account) == null) {
			a.resultMap.put(account, new HashMap());
		}
		((Map) a.resultMap.get(account)).put(a.monitorKind, average == null ? 0 : score);
		a.updateProgressView();
		a.monitorRunningLayout.setVisibility(View.GONE);
		a.monitorCancelBtn.setVisibility(View.GONE);
		a.monitorDoneLayout.setVisibility(View.VISIBLE);
		a.monitorDoneBot.setVisibility(View.VISIBLE);
	}
}
