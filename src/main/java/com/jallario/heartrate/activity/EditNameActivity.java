package com.jallario.heartrate.activity;

/**
 * Name of the user being registered.
 */
public class EditNameActivity extends EditValueActivity {

	public EditNameActivity() {
		super("姓名", TEXT);
	}
}
