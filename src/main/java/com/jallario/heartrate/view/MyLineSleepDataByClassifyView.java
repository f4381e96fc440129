/*
 * A View subclass that adds nothing to View beyond its constructor.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.view.View;

public class MyLineSleepDataByClassifyView extends View {

	public MyLineSleepDataByClassifyView(Context context) {
		super(context);
	}
}
