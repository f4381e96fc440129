/*
 * A plain Dialog subclass whose constructor only passes the context on.
 */
package com.jallario.heartrate.activity;

import android.app.Dialog;
import android.content.Context;

public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

}
