package com.jallario.heartrate.activity;

/**
 * Weight in kg of the user being registered.
 */
public class EditWeightActivity extends EditValueActivity {

	public EditWeightActivity() {
		super("体重(kg)", DECIMAL);
	}
}
