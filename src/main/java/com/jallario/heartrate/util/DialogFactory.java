package com.jallario.heartrate.util;

import android.app.Dialog;
import android.content.Context;

import com.jallario.heartrate.view.LoadingDialog;

/**
 * Makes the waiting dialog (a LoadingDialog with the given message), not yet shown.
 */
public class DialogFactory {

	public static Dialog create(Context context, String message) {
		return new LoadingDialog(context, message);
	}

	public static Dialog createDialog(Context context, String message) {
		return create(context, message);
	}
}
