package com.jallario.heartrate.activity;

/**
 * Uric acid of the user being registered.
 */
public class EditUaActivity extends EditValueActivity {

	public EditUaActivity() {
		super("尿酸(μmol/L)", DECIMAL);
	}
}
