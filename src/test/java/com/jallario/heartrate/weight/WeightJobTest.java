/*
 * Each test builds its screens with Robolectric and acts on them through clicks and dialogs.
 * Results are polled with waitUntil rather than read at once. The @Before method seeds a
 * healthUser row in CloudStandIn's store and fills UserManager with the same signed-in profile.
 * open builds whichever activity a click started, and search and addWeight wrap the type, click
 * and wait steps. The checks read CloudStandIn's store rows directly to confirm what was saved.
 */
package com.jallario.heartrate.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jallario.heartrate.R;
import com.jallario.heartrate.StartActivity;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.activity.BBSItemActivity;
import com.jallario.heartrate.activity.CalorieSearchActivity;
import com.jallario.heartrate.activity.DiseaseSearchActivity;
import com.jallario.heartrate.activity.HealthyFileActivity;
import com.jallario.heartrate.activity.HealthySuggestActivity_v2;
import com.jallario.heartrate.activity.MyMusicActivity;
import com.jallario.heartrate.activity.WeightActivity;
import com.jallario.heartrate.db.HealthDbHelper;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.MusicItem;
import com.jallario.heartrate.user.UserManager;

import cloud.standin.CloudStandIn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The weight, search, health-file, suggestion, article and music jobs of the other version's
 * screens, against the cloud stand-in: weights are added and listed, searched foods and diseases
 * come from what the stand-in holds, the health file averages the user's readings, the diet
 * suggestion keeps within the user's calorie target, an article takes a like, a track plays and
 * pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightJobTest {

	@Rule
	public final Run.Clean clean = new Run.Clean();

	@Before
	public void signIn() throws Exception {
		CloudStandIn.start();
		CloudStandIn.store().add("healthUser", new JSONObject().put("userAccount", "13900000002")
				.put("password", "pw123456").put("userId", "u-weight").put("height", 170).put("sex", 1));
		// Sex 1, 170 cm, 60 kg and age 30 are the figures behind the 16.0% fat rate the weight
		// screen shows first. BodyFatCalculator gives the same 16 for them.
		UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
		user.setUserId("u-weight");
		user.setSex(1);
		user.setHeight(170);
		user.setWeight(60);
		user.setAge("30");
		user.setLoggedIn(true);
	}

	@Test
	public void twoWeightsAreListedChartedAndTheFatRateShown() throws Exception {
		final WeightActivity weight = Robolectric.buildActivity(WeightActivity.class).setup().get();
		assertEquals("16.0%", text(weight, R.id.weightactivity_fatrate_tv));
		addWeight(weight, "61.5");
		addWeight(weight, "62.0");
		final ListView history = (ListView) weight.findViewById(R.id.weight_history);
		// Both saves must reach the history list, and the weight value then shows the latest one,
		// 62.0.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return history.getAdapter().getCount() == 2;
			}
		});
		assertEquals("62.0", text(weight, R.id.weightactivity_weightvlaue_tv));

		weight.findViewById(R.id.right_btn).performClick();
		// The chart screen is built from the intent the right button started, and its line holds
		// one entry per saved weight.
		Activity chart = open(shadowOf(weight).getNextStartedActivity());
		final LineChart line = (LineChart) chart.findViewById(R.id.weighthistory_lc);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return line.getData() != null;
			}
		});
		assertEquals(2, line.getData().getSets().get(0).getEntries().size());

		weight.findViewById(R.id.manager_weight_btn).performClick();
		Activity records = open(shadowOf(weight).getNextStartedActivity());
		final ListView rows = (ListView) records.findViewById(R.id.manager_weight_lv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 2;
			}
		});
		// Row 0 is the oldest, 61.5 kg. At 1.70 m its BMI is 61.5 / 2.89 = 21.28, shown as 21.3.
		TextView oldest = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.weight_manager_values);
		assertTrue(oldest.getText().toString(), oldest.getText().toString().startsWith("61.5kg") && oldest.getText().toString().contains("BMI 21.3"));

		// a weight from years ago: the query over its month charts it alone
		CloudStandIn.store().add("Weight", new JSONObject().put("userId", "u-weight").put("weight", 58.0)
				.put("createTime", "2020-03-14 08:00:00"));
		// DatePicker months count from 0, so 2 is March. The range runs from 1 to 31 March 2020,
		// which holds only the old row.
		pickDate(chart, R.id.startdate_tv, 2020, 2, 1);
		pickDate(chart, R.id.enddate_tv, 2020, 2, 31);
		chart.findViewById(R.id.query_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return line.getData().getSets().get(0).getEntries().size() == 1;
			}
		});
	}

	/** Picks a day in the date dialog that the date view opens. */
	private static void pickDate(Activity screen, int view, int year, int month, int day) {
		// getLatestDialog returns the dialog this click just opened, and its OK button applies the
		// day set with updateDate.
		screen.findViewById(view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.dialog_datepicker)).updateDate(year, month, day);
		dialog.findViewById(R.id.dialog_noti_ok).performClick();
	}

	@Test
	public void aWeightOfJustADotIsNotSavedAndTheDialogCloses() throws Exception {
		WeightActivity weight = Robolectric.buildActivity(WeightActivity.class).setup().get();
		weight.findViewById(R.id.add_weight_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_weight_et)).setText(".");
		dialog.findViewById(R.id.confirm_btn).performClick();
		// The sleep lets a reply from another thread post, and idle runs it, before the dialog and
		// the store are checked.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(CloudStandIn.store().rows("Weight").isEmpty());
	}

	@Test
	public void aSignedInWomansFatRateTakesHerAgeFromHerBirth() throws Exception {
		// 38 years old on any day of the year: a fat rate of 30.0 (28.0 at the screen's fallback age 30).
		String birth = (Calendar.getInstance().get(Calendar.YEAR) - 38) + "-01-01";
		// Her row stores sex 0 and a birth date but no age, so any age the screen uses must come
		// from the birth date.
		CloudStandIn.store().add("healthUser", new JSONObject().put("userAccount", "13900000003").put("password", "pw-her")
				.put("userId", "u-her").put("sex", 0).put("birth", birth).put("height", 162).put("weight", 58.5));
		UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
		user.setAutoLogin(true);
		user.setAccount("13900000003");
		user.setPassword("pw-her");
		// With auto-login set, StartActivity is built with the stored account. The wait ends once
		// it has started its next screen, and only then is the weight screen built.
		final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(start).peekNextStartedActivity() != null;
			}
		});
		WeightActivity weight = Robolectric.buildActivity(WeightActivity.class).setup().get();
		assertEquals("30.0%", text(weight, R.id.weightactivity_fatrate_tv));
	}

	@Test
	public void foodAndDiseaseSearchesShowWhatTheServerHolds() throws Exception {
		food("Apple", 52, 6);
		food("Pineapple", 50, 6);
		food("Rice", 116, 1);
		CloudStandIn.store().add("Disease", new JSONObject().put("name", "Influenza").put("typeName", "Infection")
				.put("intro", "A viral infection of the airways."));
		CloudStandIn.store().add("Disease", new JSONObject().put("name", "Hypertension").put("typeName", "Heart")
				.put("intro", "Blood pressure above 140/90 mmHg."));

		CalorieSearchActivity calorie = Robolectric.buildActivity(CalorieSearchActivity.class).setup().get();
		final ListView foods = (ListView) calorie.findViewById(R.id.calorie_list);
		// The first load lists all three foods. 'apple' matches both Apple and Pineapple, and
		// 'stone' matches nothing and shows the no-result toast.
		assertEquals(3, search(calorie, foods, null));
		assertEquals(2, search(calorie, foods, "apple"));
		assertEquals(0, search(calorie, foods, "stone"));
		assertEquals(calorie.getString(R.string.error_no_result_data), ShadowToast.getTextOfLatestToast());

		DiseaseSearchActivity disease = Robolectric.buildActivity(DiseaseSearchActivity.class).setup().get();
		ListView diseases = (ListView) disease.findViewById(R.id.calorie_list);
		assertEquals(2, search(disease, diseases, null));
		// 'tension' finds Hypertension alone. Its row opens a detail screen whose intro text
		// arrives later.
		assertEquals(1, search(disease, diseases, "tension"));
		diseases.performItemClick(null, 0, 0);
		final Activity detail = open(shadowOf(disease).getNextStartedActivity());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.disease_intro).length() > 0;
			}
		});
		assertEquals("Blood pressure above 140/90 mmHg.", text(detail, R.id.disease_intro));
	}

	@Test
	public void healthFileAndSuggestionsShowTheUsersData() throws Exception {
		UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
		// The user is signed out here, and the calorie goal of 300 is the target the suggestion is
		// checked against.
		user.setLoggedIn(false);
		user.setCalorieGoal(300);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		HealthDbHelper.getInstance(RuntimeEnvironment.getApplication()).saveRecords(
				Arrays.asList(reading(now, 70, 97, 120, 80), reading(now, 80, 99, 130, 90)));
		final Activity file = Robolectric.buildActivity(HealthyFileActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(file, R.id.sport_summery_rate).length() > 0;
			}
		});
		// The file shows the means of the two saved readings: (70 + 80) / 2 = 75, then 98, 125 and
		// 85.
		assertEquals("75 98 125 85", text(file, R.id.sport_summery_rate) + " " + text(file, R.id.sport_summery_oxygen)
				+ " " + text(file, R.id.sport_summery_pressure) + " " + text(file, R.id.sport_summery_collapse));

		food("Apple", 52, 6);
		food("Rice", 116, 1);
		food("Egg", 80, 2);
		CloudStandIn.store().add("SportSuggest", new JSONObject().put("content", "Walk 30 minutes a day."));
		final Activity suggest = Robolectric.buildActivity(HealthySuggestActivity_v2.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(suggest, R.id.suggest_sport).length() > 0;
			}
		});
		// The three foods come to 52 + 116 + 80 = 248, which is within the 300 goal. The sport
		// text is the stored SportSuggest content.
		assertEquals(suggest.getString(R.string.food_summary_format, 248, 300), text(suggest, R.id.food_summery));
		assertEquals("Walk 30 minutes a day.", text(suggest, R.id.suggest_sport));
	}

	/**
	 * Fills a record through the rate, high and low setters, dated and owned by u-weight like the
	 * signed-in profile.
	 */
	private static HealthRecord reading(String time, int rate, int oxygen, int high, int low) {
		HealthRecord r = new HealthRecord();
		r.setUserId("u-weight");
		r.setCreateTime(time);
		r.setRate(rate);
		r.setOxygen(oxygen);
		r.setHigh(high);
		r.setLow(low);
		return r;
	}

	@Test
	public void aTrackPlaysAndPauses() {
		MusicItem track = new MusicItem();
		track.setPath("android.resource://com.jallario.heartrate/raw/dimusic");
		track.setTitle("Tone");
		// Registers the track's source with ShadowMediaPlayer as 60000 ms long with no preparation
		// delay, so the player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MyMusicActivity.musicList = new ArrayList();
		MyMusicActivity.musicList.add(track);
		// The static list and index are set before the build. The first click on row 0 then starts
		// playback, and a second click on the same row pauses it.
		MyMusicActivity.selectedIndex = -1;
		MyMusicActivity music = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
		ListView list = (ListView) music.findViewById(R.id.musiclist);
		list.performItemClick(null, 0, 0);
		assertTrue(MyMusicActivity.musicManager.isPlaying());
		list.performItemClick(null, 0, 0);
		assertFalse(MyMusicActivity.musicManager.isPlaying());
		// musicManager is a static field, so its player is released here rather than outliving the
		// test.
		MyMusicActivity.musicManager.release();
	}

	@Test
	public void anArticleTakesALike() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSItemActivity.class)
				.putExtra("title", "Sleep well").putExtra("content", "Go to bed early.")
				.putExtra("img", R.drawable.back).putExtra("documentId", 7);
		final BBSItemActivity article = Robolectric.buildActivity(BBSItemActivity.class, intent).setup().get();
		assertEquals("Sleep well", text(article, R.id.bbs_title));
		// Opening the article records one PageView row. The extra sleep and idle let any reply
		// still under way run before the like is tapped.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return CloudStandIn.store().rows("PageView").size() == 1;
			}
		});
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		article.findViewById(R.id.bbs_item_zan).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return article.getString(R.string.bbs_zan_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The like shows the success toast and adds one ZAN row.
		assertEquals(1, CloudStandIn.store().rows("ZAN").size());
	}

	/**
	 * Adds a Food row with its calorie for a 100 g unit and a type.
	 */
	private static void food(String name, int calorie, int type) throws Exception {
		CloudStandIn.store().add("Food", new JSONObject().put("foodName", name).put("calorie", calorie)
				.put("unit", "100 g").put("type", type));
	}

	/** Types the word (none: the first load of the screen) and waits for the result list. */
	private static int search(final Activity screen, final ListView results, String word) throws Exception {
		// Counts toasts before the search, so that a new toast, such as the no-result message,
		// also ends the wait.
		final int before = ShadowToast.shownToastCount();
		if (word != null) {
			((EditText) screen.findViewById(R.id.search_edit)).setText(word);
			screen.findViewById(R.id.search_btn).performClick();
		}
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// && binds before ||, so the wait ends when the list has an adapter and no dialog
				// is showing, or when a toast has appeared since the search.
				return results.getAdapter() != null && !isLoading() || ShadowToast.shownToastCount() > before;
			}

			private boolean isLoading() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing();
			}
		});
		// A search that never set an adapter counts as 0 results.
		return results.getAdapter() == null ? 0 : results.getAdapter().getCount();
	}

	private static void addWeight(WeightActivity weight, String kg) throws Exception {
		final ListView history = (ListView) weight.findViewById(R.id.weight_history);
		// The count taken before the save lets the wait end on the new row rather than on the list
		// as it already was.
		final int before = history.getAdapter().getCount();
		weight.findViewById(R.id.add_weight_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_weight_et)).setText(kg);
		dialog.findViewById(R.id.confirm_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return history.getAdapter().getCount() > before;
			}
		});
	}

	private static Activity open(Intent intent) {
		try {
			// Builds the activity class named in the intent and passes the intent on, so its
			// extras reach the screen.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds: the replies come from network threads. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Runs at most 500 rounds with a 20 ms sleep each, about ten seconds. The main looper is
		// idled before each check so posted replies run first.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// Fails the test when the condition never held.
		throw new AssertionError("not reached");
	}
}
