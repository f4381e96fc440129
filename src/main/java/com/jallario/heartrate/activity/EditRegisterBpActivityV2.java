/*
 * Lets the user pick a systolic and a diastolic range from two popup lists, opened by tapping
 * their text fields. Each list has its own item and dismiss listener. One click listener serves
 * back, the add button and both fields. The starting positions come from the intent and pick the
 * text shown first.
 */
package com.jallario.heartrate.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallario.heartrate.R;

import java.util.Arrays;
import java.util.List;

/**
 * Usual blood pressure of the user being registered, chosen from two drop-down scales (systolic
 * and diastolic). The positions come in and go back as "highPos" and "lowPos"; position 0 is
 * no choice.
 */
public class EditRegisterBpActivityV2 extends GlobalActivity {

	/**
	 * Each list has ten entries, so a position from the intent must lie in 0 to 9. For example,
	 * highPos 4 shows "120~130" and lowPos 4 shows "70~80".
	 */
	final List<String> highScales = Arrays.asList("请选择", "不清楚", "100~110", "110~120", "120~130",
			"130~140", "140~150", "150~160", "160以上", "100以下");
	final List<String> lowScales = Arrays.asList("请选择", "不清楚", "50~60", "60~70", "70~80",
			"80~90", "90~100", "100~110", "110以上", "50以下");
	TextView highScaleText, lowScaleText;
	PopupWindow highPopup, lowPopup;
	/**
	 * The current list positions, both 0 when the intent brings none.
	 */
	int highPos, lowPos;
	String systolic = "", diastolic = "";
	int highLevel, lowLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_register_bp_v2);
		highScaleText = (TextView) findViewById(R.id.bp_high_spinner);
		lowScaleText = (TextView) findViewById(R.id.bp_low_spinner);
		highPopup = scalePopup(highScales, new BpHighItemClickListener(this), new BpHighDismissListener(this));
		lowPopup = scalePopup(lowScales, new BpLowItemClickListener(this), new BpLowDismissListener(this));
		highPos = getIntent().getIntExtra("highPos", 0);
		lowPos = getIntent().getIntExtra("lowPos", 0);
		highScaleText.setText(highScales.get(highPos));
		lowScaleText.setText(lowScales.get(lowPos));
		setSpinnerArrow(this, R.drawable.icon_down, highScaleText);
		setSpinnerArrow(this, R.drawable.icon_down, lowScaleText);
		View.OnClickListener listener = new BpV2ClickListener(this);
		findViewById(R.id.back_rl).setOnClickListener(listener);
		findViewById(R.id.add_ll).setOnClickListener(listener);
		highScaleText.setOnClickListener(listener);
		lowScaleText.setOnClickListener(listener);
	}

	/**
	 * Builds one popup that is not shown here: a plain list of the scale texts in a focusable
	 * PopupWindow sized to its content, with a white background.
	 */
	private PopupWindow scalePopup(List<String> scales, ListView.OnItemClickListener itemListener,
			PopupWindow.OnDismissListener dismissListener) {
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, scales));
		list.setOnItemClickListener(itemListener);
		PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popup.setOnDismissListener(dismissListener);
		return popup;
	}

	/** Puts the arrow picture at the right of the scale's text. */
	static void setSpinnerArrow(EditRegisterBpActivityV2 activity, int arrow, TextView scaleText) {
		// Only the right drawable is set; zero for the other sides leaves them without a drawable.
		scaleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
	}
}
