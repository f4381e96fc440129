package com.jallario.heartrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Status area of the home screen; the home fragment keeps none (HomeFragment.getStatusView).
 */
public class HomeStatusView extends View {

	public HomeStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
