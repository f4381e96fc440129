package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library: a plain two-layer menu. The menu view lies behind the
 * content; showing the menu hides the content, showing the content hides the menu. Only the
 * members the app calls (under the names its code uses) are here.
 */
public class SlidingMenu extends FrameLayout {

	private final FrameLayout behind;
	private final FrameLayout above;
	private boolean menuShowing;
	private int mode;
	private int shadowWidthRes;
	private int shadowDrawable;
	private int behindOffsetRes;
	private float fadeDegree;
	private float scrollScale;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.GONE);
	}

	public void setContent(View view, ViewGroup.LayoutParams params) {
		above.removeAllViews();
		above.addView(view, params);
	}

	public void setMenu(View view, ViewGroup.LayoutParams params) {
		behind.removeAllViews();
		behind.addView(view, params);
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		above.setVisibility(View.GONE);
	}

	public void showContent() {
		menuShowing = false;
		above.setVisibility(View.VISIBLE);
		behind.setVisibility(View.GONE);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** Whether the menu is showing. */
	public boolean f() {
		return menuShowing;
	}

	/** Side the menu opens from. */
	public void a(int mode) {
		this.mode = mode;
	}

	/** Shadow width (dimension resource). */
	public void d(int res) {
		this.shadowWidthRes = res;
	}

	/** Shadow drawable resource. */
	public void c(int res) {
		this.shadowDrawable = res;
	}

	/** Offset of the content while the menu shows (dimension resource). */
	public void b(int res) {
		this.behindOffsetRes = res;
	}

	/** Fade of the menu while it slides. */
	public void a(float degree) {
		this.fadeDegree = degree;
	}

	/** Scroll scale of the menu while it slides. */
	public void b(float scale) {
		this.scrollScale = scale;
	}
}
