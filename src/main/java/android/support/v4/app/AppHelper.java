package android.support.v4.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jallario.heartrate.view.CustomActionBar;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers of the app: title bars, sizes, number formats, logging and files.
 */
public class AppHelper {

	private static final String TAG = "AppHelper";

	private static final Pattern SPECIAL = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5\\s]");

	/** Debug log line. */
	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	/** Title bar with a text right button (none when the text is empty). */
	public static CustomActionBar createActionBar(Context context, int leftImage, View.OnClickListener leftListener, String title,
			String rightText, View.OnClickListener rightListener) {
		return new CustomActionBar(context, leftImage, leftListener, title, rightText, rightListener);
	}

	/** Title bar with an image right button (none when the image is 0). */
	public static CustomActionBar createActionBar(Context context, int leftImage, View.OnClickListener leftListener, String title,
			int rightImage, View.OnClickListener rightListener) {
		return new CustomActionBar(context, leftImage, leftListener, title, rightImage, rightListener);
	}

	/** Hides the soft keyboard opened for the field. */
	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editText != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/** dp to pixels. */
	public static int dpToPx(Context context, float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	/** dp to pixels, for the wheel pickers. */
	public static int wheelDpToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** Version code of the app, 0 when unknown. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Whether the app's process is in the foreground. */
	public static boolean isAppInForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null || manager.getRunningAppProcesses() == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	/** Screen height in pixels. */
	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	private static DisplayMetrics metrics(Context context) {
		if (context instanceof Activity) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			return dm;
		}
		return context.getResources().getDisplayMetrics();
	}

	/** Whether the text holds a character other than letters, digits, Chinese and spaces. */
	public static boolean hasSpecialChars(String text) {
		return text != null && SPECIAL.matcher(text).find();
	}

	public static String toText(int value) {
		return String.valueOf(value);
	}

	public static String toText(long value) {
		return String.valueOf(value);
	}

	/** At most two decimals. */
	public static String formatMax2Decimals(double value) {
		return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}

	/** One to three decimals: a distance in km to the metre, a speed in km/h, a value shown as 3.0. */
	public static String format1To3Decimals(double value) {
		return new DecimalFormat("0.0##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}

	/** Two decimals. */
	public static String format2Decimals(double value) {
		return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}

	/** Files of the folder whose names hold the key. */
	public static List listFilesContaining(String folder, String key) {
		List files = new ArrayList();
		File[] all = new File(folder).listFiles();
		if (all != null) {
			for (File file : all) {
				if (file.getName().contains(key)) {
					files.add(file);
				}
			}
		}
		return files;
	}

	/** Deletes the files of the list. */
	public static void deleteFiles(List files) {
		for (Object file : files) {
			((File) file).delete();
		}
	}
}
