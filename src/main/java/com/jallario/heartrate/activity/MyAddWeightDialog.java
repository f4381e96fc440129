/*
 * A plain Dialog subclass that only passes its context to Dialog.
 */
package com.jallario.heartrate.activity;

import android.app.Dialog;
import android.content.Context;

public class MyAddWeightDialog extends Dialog {

	public MyAddWeightDialog(Context context) {
		super(context);
	}

}
