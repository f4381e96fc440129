/*
 * Plants dated UserData readings in CloudStandIn and checks that the summary chart, the per-day
 * record list and the report screen show them. Dates are built relative to today with daysAgo, so
 * the rows always fall today, three days ago and ten days ago. User u1 owns three rows and u2 one;
 * the u2 row is dated today too, so counting one point for today shows that rows are filtered by
 * user. Screens load their data after they are built, so each check waits with AppRun.waitUntil
 * before reading views.
 */
package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.ScoreSystem;
import com.jallario.heartrate.model.HealthRecord;

import cloud.standin.CloudStandIn;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** History, summary and reports of the other version, from records on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherInfoHistoryTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    /**
     * Formats the day that many days before now as yyyy-MM-dd in Locale.US; daysAgo(0) is today,
     * and the same text is compared with the screen's title date.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * Every row is a monitorType 1 reading at 08:30:00 on the chosen day.
     */
    private static void record(String user, int daysAgo, int rate, int oxygen, int high, int low) throws Exception {
        CloudStandIn.store().add("UserData", new JSONObject().put("userId", user).put("monitorType", 1)
                .put("createTime", daysAgo(daysAgo) + " 08:30:00").put("rate", rate).put("oxygen", oxygen)
                .put("highPressure", high).put("lowPressure", low));
    }

    @Before
    public void start() throws Exception {
        CloudStandIn.start();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserId("u1");
        // Rates for u1 are 70 today, 80 three days ago and 90 ten days ago; high pressures are
        // 120, 130 and 140.
        record("u1", 0, 70, 98, 120, 80);
        record("u1", 3, 80, 97, 130, 85);
        record("u1", 10, 90, 96, 140, 90);
        record("u2", 0, 60, 99, 110, 70);
    }

    /**
     * Returns 0 while the chart has no data, so waits can poll it before loading ends; otherwise
     * counts the entries in the first data set.
     */
    private static int points(LineChart chart) {
        return chart.getData() == null ? 0 : chart.getData().getSets().get(0).getEntries().size();
    }

    @Test
    public void summaryOfTodayAndOfTheMonth() throws Exception {
        MyHealthRecordSumActivity sum = Robolectric.buildActivity(MyHealthRecordSumActivity.class).setup().get();
        final LineChart chart = (LineChart) sum.findViewById(R.id.linechart);
        // Only u1's reading from today counts, which is rate 70.
        AppRun.waitUntil(() -> points(chart) == 1);
        assertEquals(70f, chart.getData().getSets().get(0).getEntries().get(0).getX(), 0);
        sum.findViewById(R.id.recent_month_btn).performClick();
        // The month view takes all three u1 readings, including the one from ten days ago.
        AppRun.waitUntil(() -> points(chart) == 3);
        sum.findViewById(R.id.tag2_tv).performClick();
        // tag2_tv switches the chart to high pressure with no reload, and its first entry is 140,
        // the reading from ten days ago.
        assertEquals(140f, chart.getData().getSets().get(0).getEntries().get(0).getX(), 0);
    }

    @Test
    public void aChosenDayListsItsRecord() throws Exception {
        MyHealthActivity day = Robolectric.buildActivity(MyHealthActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) day.findViewById(R.id.health_record_elv);
        // Before any date is chosen, the list holds one group, today's reading.
        AppRun.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        new HealthDateListener(day).onDateSelected(daysAgo(3));
        // The first child of the group for three days ago is that day's rate, 80.
        AppRun.waitUntil(() -> "80".equals(list.getExpandableListAdapter().getChild(0, 0)));
        assertEquals(daysAgo(3), ((TextView) day.findViewById(R.id.health_record_titledate_tv)).getText().toString());
        new HealthDateListener(day).onDateSelected(daysAgo(1));
        // A day without readings shows no_data_rl and leaves the list with no groups.
        AppRun.waitUntil(() -> day.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void accountWithoutRecordsShowsNoData() throws Exception {
        // u3 has no rows; this replaces the u1 id set in setup.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserId("u3");
        MyHealthRecordSumActivity sum = Robolectric.buildActivity(MyHealthRecordSumActivity.class).setup().get();
        sum.findViewById(R.id.recent_month_btn).performClick();
        // The wait is on the loading dialog closing, since the chart's data stays null for this
        // user.
        AppRun.waitUntil(() -> !sum.loadingDialog.isShowing());
        assertNull(((LineChart) sum.findViewById(R.id.linechart)).getData());
    }

    @Test
    public void reportShowsTheMeasurementAndTheServersText() throws Exception {
        CloudStandIn.store().add("Report", new JSONObject().put("contentType", 2).put("conditionType", "3")
                .put("conditionScale", "2").put("title", "Heart rate a little high").put("hint", "Rest more")
                .put("details", new JSONArray().put("Avoid coffee")));
        HealthRecord record = new HealthRecord();
        record.setMeasureType(1);
        record.setRate(102);
        record.setOxygen(97);
        record.setHigh(120);
        record.setLow(75);
        // The summary text comes from ScoreSystem working on the same readings that are passed as
        // extras.
        String summery = new ScoreSystem(RuntimeEnvironment.getApplication()).getPerformanceSummary(record);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthSummeryActivity.class)
                .putExtra("rate", 102).putExtra("oxygen", 97).putExtra("high", 120).putExtra("low", 75)
                .putExtra("monitorType", 1).putExtra("endTime", daysAgo(0) + " 08:30:00").putExtra("summery", summery);
        final HealthSummeryActivity report = Robolectric.buildActivity(HealthSummeryActivity.class, intent).setup().get();
        // report_rate is filled after the screen is built, so the wait covers the load.
        AppRun.waitUntil(() -> "102".equals(((TextView) report.findViewById(R.id.report_rate)).getText().toString()));
        assertEquals("Heart rate a little high", ((TextView) report.findViewById(R.id.report_title)).getText().toString());
        report.findViewById(R.id.summ_anaylise).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.summ_anaylise_ll).getVisibility());
        // Once summ_anaylise is tapped, its section is visible and anaylise_collapse shows the
        // high pressure, 120.
        assertEquals("120", ((TextView) report.findViewById(R.id.anaylise_collapse)).getText().toString());
    }
}
