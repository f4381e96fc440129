package com.jallario.heartrate.activity;

/**
 * Birth date of the user being registered, yyyy-MM-dd.
 */
public class EditBirthActivity extends EditValueActivity {

	public EditBirthActivity() {
		super("出生日期", DATE);
	}
}
