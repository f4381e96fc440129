package com.jallario.heartrate.activity;

/**
 * Blood sugar of the user being registered.
 */
public class EditBsActivity extends EditValueActivity {

	public EditBsActivity() {
		super("血糖(mmol/L)", DECIMAL);
	}
}
