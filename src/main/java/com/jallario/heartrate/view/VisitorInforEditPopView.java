/*
 * Builds its whole layout in code: a vertical white column holding a text field, a confirm button
 * and a cancel button, set as the content of a focusable full-width popup. Each button's click
 * handler closes the popup; confirm then passes the field's text to whichever listener was set
 * last.
 */
package com.jallario.heartrate.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Asks who is measured before a guard starts: the name typed is handed to the listener with code 0
 * when confirmed; cancel closes the popup and starts nothing.
 */
public class VisitorInforEditPopView extends PopupWindow {

	/**
	 * Stays null until setListener or setCallback is called; confirm then only closes the popup.
	 */
	private ResponseCallback listener;
	final EditText nameEdit;

	public VisitorInforEditPopView(Activity activity) {
		// The popup is as wide as its parent and as tall as the column of three views.
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		nameEdit = new EditText(activity);
		Button confirm = new Button(activity);
		confirm.setText(activity.getString(R.string.common_confirm));
		Button cancel = new Button(activity);
		cancel.setText(activity.getString(R.string.common_cancle));
		root.addView(nameEdit);
		root.addView(confirm);
		root.addView(cancel);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes first, so the listener runs after it is gone; the text is then
				// read from nameEdit, which still holds what was typed.
				dismiss();
				if (listener != null) {
					listener.onResponse(0, nameEdit.getText().toString());
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(root);
		// Focusable so that the EditText can take keyboard input.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setListener(ResponseCallback listener) {
		this.listener = listener;
	}

	/**
	 * Does the same as setListener, so whichever of the two is called last wins.
	 */
	public void setCallback(ResponseCallback listener) {
		setListener(listener);
	}
}
