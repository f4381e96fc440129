package com.jallario.heartrate.activity;

/**
 * Height in cm of the user being registered.
 */
public class EditHeightActivity extends EditValueActivity {

	public EditHeightActivity() {
		super("身高(cm)", NUMBER);
	}
}
