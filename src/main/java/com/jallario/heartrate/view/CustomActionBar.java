package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Title bar of a screen: a back button on the left, the title in the middle and an optional right
 * button that shows either a text or an image. Screens add it into their header layout.
 */
public class CustomActionBar extends FrameLayout {

	private final ImageButton leftButton;
	private final TextView titleView;

	public CustomActionBar(Context context, int leftImage, View.OnClickListener leftListener, String title) {
		super(context);
		int height = dp(48);
		setMinimumHeight(height);
		leftButton = new ImageButton(context);
		if (leftImage != 0) {
			leftButton.setImageResource(leftImage);
		}
		leftButton.setBackgroundColor(Color.TRANSPARENT);
		leftButton.setOnClickListener(leftListener);
		addView(leftButton, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
		titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setSingleLine(true);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** Right button showing a text; none when the text is empty. */
	public CustomActionBar(Context context, int leftImage, View.OnClickListener leftListener, String title,
			String rightText, View.OnClickListener rightListener) {
		this(context, leftImage, leftListener, title);
		if (!TextUtils.isEmpty(rightText)) {
			Button button = new Button(context);
			button.setText(rightText);
			button.setTextColor(Color.WHITE);
			button.setBackgroundColor(Color.TRANSPARENT);
			setRight(button, rightListener);
		}
	}

	/** Right button showing an image; none when the image is 0. */
	public CustomActionBar(Context context, int leftImage, View.OnClickListener leftListener, String title,
			int rightImage, View.OnClickListener rightListener) {
		this(context, leftImage, leftListener, title);
		if (rightImage != 0) {
			ImageButton button = new ImageButton(context);
			button.setImageResource(rightImage);
			button.setBackgroundColor(Color.TRANSPARENT);
			setRight(button, rightListener);
		}
	}

	private void setRight(View button, View.OnClickListener listener) {
		button.setOnClickListener(listener);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48), Gravity.END | Gravity.CENTER_VERTICAL));
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
