/*
 * Hosts the main screen in a sliding-menu activity. onCreate inflates left_menu_frame as the
 * behind view, puts a NavigationFragment in R.id.left_menu_frame, shows NavigationHelper's home
 * target and starts StepCounterService. switchFragment hands a target's fragment to the fragment
 * manager for R.id.content_frame and records it in currentFragment, which onKeyDown reads to
 * decide what back does. Back on any other screen returns home. On home, back calls showCalendar
 * while the calendar is visible, or runs a press-again-to-exit timer whose state is
 * lastBackPressTime and exitArmed.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.fragment.HomeFragment;
import com.jallario.heartrate.fragment.NavigationFragment;
import com.jallario.heartrate.stepsensor.StepCounterService;
import com.jallario.heartrate.util.AppCleaner;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

public class MainActivity extends SlidingFragmentActivity {

	private SlidingMenu slidingMenu;
	private NavigationHelper navigator;
	private boolean slideMenuReady = true;
	private Fragment currentFragment;
	// 以前按下时间，用于返回退出计时
	private long lastBackPressTime = 0;
	// 准备退出
	private boolean exitArmed = true;

	public MainActivity() {
		new ArrayList();
	}

	/**
	 * currentFragment is set before the fragment manager call, so later back presses test the
	 * fragment just requested. MainSwitchRunnable runs 50 ms later through a new Handler on the
	 * calling thread's looper.
	 */
	public final void switchFragment(NavigationTarget uiTarget) {
		String tag = uiTarget.tag;
		currentFragment = uiTarget.fragment;
		getSupportFragmentManager().a().a(R.id.content_frame,
				currentFragment).b();
		android.os.Handler slideHandler = new Handler();
		slideHandler.postDelayed(new MainSwitchRunnable(this), 50);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		navigator = NavigationHelper.getInstance(this);
		setContentView(R.layout.main_slidemenu_layout);
		slidingMenu = getSlidingMenu();
		slidingMenu.a(1);
		setBehindContentView(
				getLayoutInflater().inflate(R.layout.left_menu_frame, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		slidingMenu.d(R.dimen.shadow_width);
		slidingMenu.c(R.drawable.shadow);
		slidingMenu.b(R.dimen.slidingmenu_offset);
		slidingMenu.a(0.f);
		slidingMenu
				.b(0.25f);
		getSupportFragmentManager().a().a(R.id.left_menu_frame,
				new NavigationFragment()).b();	
		android.support.v4.app.AppHelper.log("devlog---main---initSlideMenu--->"
						+ slideMenuReady);
		NavigationTarget defTarget = navigator.getHomeTarget();
		switchFragment(defTarget);
		// Called on every onCreate. If the service is already running, Android delivers the new
		// start to it rather than creating a second instance.
		startService(new Intent(this, StepCounterService.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppCleaner.cleanUp(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			android.support.v4.app.AppHelper.log("devlog---main---on key down--->--->"
					+ slidingMenu.f());
			// Returning false without calling super keeps the default back handling from running,
			// so the activity only closes through the super call on the exit path.
			if (currentFragment instanceof HomeFragment) {
				android.support.v4.app.AppHelper.log("devlog---mainActivty 1"
						+ "---today--->"
						+ (System.currentTimeMillis() - lastBackPressTime)
						+ "--->" + exitArmed);
				if (((HomeFragment) currentFragment).calendarLayout
						.getVisibility() == View.VISIBLE) {
					((HomeFragment) currentFragment).showCalendar();
					return false;
				}
				// Trace with slidingMenu.f() false: the first press records the time, disarms and
				// shows the toast. A second press within 3000 ms exits. A press 4000 ms later
				// records a new time, shows the toast again and stays disarmed, so the next quick
				// press exits. If slidingMenu.f() is true on the first press, the time is recorded
				// but exitArmed stays true.
				if (exitArmed) {
					// 记录按下返回键的时间
					lastBackPressTime = System.currentTimeMillis();
					if (!slidingMenu.f()) {
						exitArmed = false;
						Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT)
								.show();
					}
					return false;
				}

				// exitArmed为false
				else {
					// 菜单打开时不退出
					if (slidingMenu.f()) {
						// Re-arming makes the next press start the timer over.
						exitArmed = true;
						return false;
					}
					// 当两次点击间隔在3秒内，则退出
					if (System.currentTimeMillis() - lastBackPressTime < 3000) {
						return super.onKeyDown(keyCode, event);
					}
					// 否则记录此次退出的时间
					else {
						lastBackPressTime = System.currentTimeMillis();
						if (!slidingMenu.f()) {
							Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT)
									.show();
						}
						return false;
					}
				}
			} else {
				// Any screen other than home returns to the home target instead of closing the
				// app.
				NavigationTarget defTarget = navigator.getHomeTarget();
				switchFragment(defTarget);
				return false;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
