/*
 * Checks the history screen, the status tab's weekly rate chart and the deep measurement report
 * against records written straight into the cloud store. Each test logs in through AppRun after
 * start has brought the server up, and opens screens from the intents the app fires. It then polls
 * with AppRun.waitUntil until the views hold the expected rows. Records are dated relative to
 * today, so expected months, chart labels and picker positions are worked out from the current
 * calendar as well.
 */
package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.util.LastDaysUtil;
import com.jallario.heartrate.view.loopview.LoopView;
import com.github.mikephil.charting.data.Entry;

import cloud.standin.CloudStandIn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    @Before
    public void start() throws Exception {
        // The server must be running before any test logs in or reads the store.
        AppRun.server();
    }

    /** A measurement of the user on the given day of this month (0) or the month before (1). */
    private static void record(int monthsBack, int day, String time, int mode, int rate, int hrv, double vessel) throws Exception {
        Calendar c = Calendar.getInstance();
        // The day is set before the month is moved back, so day 3 one month back lands on the 3rd
        // of last month. A day past the end of a shorter month would roll over in the lenient
        // calendar.
        c.set(Calendar.DAY_OF_MONTH, day);
        c.add(Calendar.MONTH, -monthsBack);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        // createTime is yyyy-MM-dd HH:mm:ss. The mental score is 70 only when HRV is above zero,
        // otherwise 0; oxygen and pressure are fixed.
        CloudStandIn.store().add("record", new JSONObject().put("userId", AppRun.USER_ID)
                .put("createTime", date + " " + time + ":00").put("mode", mode).put("monitorRate", rate)
                .put("monitorOxygen", 98).put("monitorHigh", 120).put("monitorLow", 80).put("monitorHRV", hrv)
                .put("monitorMentalscore", hrv > 0 ? 70 : 0).put("monitorVascularLevel", vessel));
    }

    private static RecyclerView list(Activity history, int id) {
        return history.findViewById(id);
    }

    private static String row(RecyclerView list, int position) {
        // Joins the texts of the laid-out row at that position; the assertions look for
        // pipe-separated runs such as 09:20|72|.
        return AppRun.texts(list.getLayoutManager().findViewByPosition(position));
    }

    @Test
    public void historyListsTheRecordsByDateAndTheChosenMonthAndOpensOne() throws Exception {
        // This month gets a basic record on day 1 and a deep one on day 2 with HRV 45 and vessel
        // level 2; last month gets one deep record.
        record(0, 1, "08:10", 0, 71, 0, 0);
        record(0, 2, "09:20", 1, 72, 45, 2);
        record(1, 3, "10:30", 1, 73, 46, 0);
        Activity history = AppRun.open(AppRun.clickAndWait(AppRun.login(), R.id.tvHistory));

        // this month, newest first; the report tabs hold the deep-mode records with their levels
        RecyclerView basic = list(history, R.id.recycleView_basic);
        RecyclerView stress = list(history, R.id.reycyleView_stress);
        RecyclerView vessels = list(history, R.id.recycleView_permertfility);
        // Only the day 2 record carries HRV and a level, so the stress and vessel tabs hold one
        // row each, and 09:20 leads the basic list.
        AppRun.waitUntil(() -> basic.getChildCount() == 2 && stress.getChildCount() == 1 && vessels.getChildCount() == 1);
        assertTrue(row(basic, 0), row(basic, 0).contains("09:20|72|"));
        assertTrue(row(basic, 1), row(basic, 1).contains("08:10|71|"));
        assertTrue(row(stress, 0), row(stress, 0).contains("09:20|" + history.getString(R.string.bad) + "|"));
        assertTrue(row(vessels, 0), row(vessels, 0).contains(history.getString(R.string.vessel_level_2)));

        // the calendar offers the months that hold records; the month before shows its one record
        View calendar = ((android.view.ViewGroup) history.findViewById(R.id.backbar)).getChildAt(3);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        calendar.performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LoopView years = picker.findViewById(R.id.leftLoopView);
        // In January, last month falls in the previous year, so the second year entry and the
        // first month entry are picked. In any other month, the first year and the second month
        // are picked.
        boolean newYear = Calendar.getInstance().get(Calendar.MONTH) == Calendar.JANUARY;
        years.setCurrentPosition(newYear ? 1 : 0);
        ((HistoryActivity) history).onItemSelectedListener.onItemSelected(years.getSelectedItem());
        ((LoopView) picker.findViewById(R.id.rightLoopView)).setCurrentPosition(newYear ? 0 : 1);
        picker.findViewById(R.id.tvConfirm).performClick();
        // Waits for both the adapter count and the laid-out children, because rows are read
        // through the layout manager.
        AppRun.waitUntil(() -> basic.getAdapter().getItemCount() == 1 && basic.getChildCount() == 1);
        assertTrue(row(basic, 0), row(basic, 0).contains("10:30|73|"));
        assertTrue(row(stress, 0), row(stress, 0).contains("10:30|"));
        assertEquals(1, stress.getAdapter().getItemCount());
        assertNotNull(AppRun.find(history, history.getString(R.string.no_history_record_last_month)));

        // a record opens with its numbers
        basic.getLayoutManager().findViewByPosition(0).performClick();
        // Tapping the row fires an intent for ProBasicActivity carrying the record as a parcelable
        // inside the bundle extra.
        Intent opened = AppRun.next();
        assertEquals(ProBasicActivity.class.getName(), opened.getComponent().getClassName());
        UserDataModel shown = opened.getBundleExtra("bundle").getParcelable("userDataModel");
        assertEquals(73, shown.getMonitorRate());
        Activity result = AppRun.open(opened);
        AppRun.waitUntil(() -> AppRun.texts(result.getWindow().getDecorView()).contains("|73|"));
    }

    /** The points of the status tab's rate chart, each under the label of its column; none while it shows no chart. */
    private static Map<String, Float> chart(MainTabActivity main) {
        // Row 0 of the status recycler holds the chart; its private data field lists the plotted
        // points.
        View chart = ((RecyclerView) main.findViewById(R.id.recordRecycler)).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.lineChart);
        Map<String, Float> out = new HashMap<>();
        for (Entry e : ReflectionHelpers.<List<Entry>>getField(chart, "data")) {
            // Point x runs from 1 and picks label x - 1 of the last-seven-days list, so x = 1
            // lands under the first label. The map is discarded and an empty one returned while
            // the chart is not shown.
            out.put(LastDaysUtil.getLast7DaysString().get((int) e.getX() - 1), e.getY());
        }
        return chart.isShown() ? out : new HashMap<>();
    }

    /** Opens the status tab's user menu and taps the user. */
    private static void choose(MainTabActivity main, String name) throws Exception {
        Run.click(main, R.id.layoutUser);
        View menu = Run.popup();
        // The menu fills in once the users load, so the test waits for the name before tapping the
        // row that holds it.
        AppRun.waitUntil(() -> Run.find(menu, name) != null);
        ((View) Run.find(menu, name).getParent()).performClick();
    }

    @Test
    public void theStatusTabChartsEachDayOfTheLastWeekUnderItsOwnLabel() throws Exception {
        // Ann measured on no day of the week, Bo on three, Cy eight times (twice on two days)
        int[][][] weeks = {{{1, 61}, {4, 64}, {7, 67}}, {{1, 70}, {1, 74}, {2, 80}, {3, 90}, {5, 100}, {6, 110}, {7, 60}, {7, 66}}};
        JSONObject ann = CloudStandIn.store().find("user", "userId", AppRun.USER_ID);
        List<Map<String, Float>> shown = new ArrayList<>();
        for (int u = 0; u < 2; u++) {
            String name = u == 0 ? "Bo" : "Cy";
            // Bo and Cy are copies of Ann with their own userId and name; the copied id field is
            // removed before adding.
            JSONObject user = new JSONObject(ann.toString()).put("userId", name).put("userName", name);
            user.remove("id");
            CloudStandIn.store().add("user", user);
            Map<String, Float> days = new HashMap<>();
            for (int back = 7; back > 0; back--) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -back);
                float sum = 0;
                int n = 0;
                for (int[] r : weeks[u]) {
                    if (r[0] == back) {
                        CloudStandIn.store().add("record", new JSONObject().put("userId", name).put("monitorRate", r[1])
                                .put("createTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()) + " 1" + n + ":00:00"));
                        sum += r[1];
                        n++;
                    }
                }
                // Labels are month/day without padding, such as 3/5, and days without records
                // expect 0. For Cy, one day back expects (70 + 74) / 2 = 72, seven days back (60 +
                // 66) / 2 = 63, and four days back 0.
                days.put((c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE), n == 0 ? 0 : sum / n);
            }
            shown.add(days);
        }
        MainTabActivity main = AppRun.login();
        choose(main, "Bo");
        AppRun.waitUntil(() -> chart(main).equals(shown.get(0)));
        choose(main, "Cy");
        AppRun.waitUntil(() -> chart(main).equals(shown.get(1)));
        choose(main, "Ann");
        // Ann has no records in the week, so the chart is hidden and chart returns an empty map.
        AppRun.waitUntil(() -> chart(main).isEmpty());
    }

    @Test
    public void anAccountWithoutRecordsShowsTheEmptyHistory() throws Exception {
        Activity history = AppRun.open(AppRun.clickAndWait(AppRun.login(), R.id.tvHistory));
        AppRun.waitUntil(() -> AppRun.find(history, history.getString(R.string.no_history_record_last_month)) != null);
        // With no records, the calendar button stays INVISIBLE.
        assertEquals(View.INVISIBLE, ((android.view.ViewGroup) history.findViewById(R.id.backbar)).getChildAt(3).getVisibility());
    }

    @Test
    public void aDeepMeasurementsReportOpensThePartsItsAnalysisCovers() throws Exception {
        UserInfoExtra user = new UserInfoExtra();
        user.setUserId(AppRun.USER_ID);
        user.setSex(2);
        user.setBirth("1990-05-01");
        // No vessel level is set on this data.
        UserDataModel data = new UserDataModel();
        data.setMode(1);
        data.setMonitorRate(72);
        data.setMonitorOxygen(98);
        data.setMonitorHigh(120);
        data.setMonitorLow(80);
        data.setMonitorBreath(16);
        data.setMonitorPI(2.5);
        data.setMonitorHRV(70);
        data.setMonitorBalance(50);
        data.setMonitorMentalscore(60);
        data.setMonitorPhysical(55);
        // as the deep measurement screen opens it when its results are in
        ProResultReportActivity.newInstance(Robolectric.buildActivity(Activity.class).setup().get(), user, data);
        Activity report = AppRun.open(AppRun.next());
        TextView missing = report.findViewById(R.id.tvUnusualValue);
        AppRun.waitUntil(() -> missing.getText().length() > 0);
        // Only the vessel level label, followed by a tab, is listed as missing. The basic and
        // pressure parts must be enabled and the blood part disabled.
        assertEquals(report.getString(R.string.moni_vessel_level) + "\t", missing.getText().toString());
        assertTrue(report.findViewById(R.id.layoutBasic).isEnabled());
        assertTrue(report.findViewById(R.id.layoutPressure).isEnabled());
        assertFalse(report.findViewById(R.id.layoutBlood).isEnabled());
        report.findViewById(R.id.layoutPressure).performClick();
        // Tapping the pressure part must open ProPressureActivity.
        assertEquals(ProPressureActivity.class.getName(), AppRun.next().getComponent().getClassName());
    }
}
