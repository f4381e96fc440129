package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;

/**
 * A screen that asks for one value of the register-info screen: its title, one field, and save,
 * which hands the text back as "data" (an empty field is refused). Back closes it with no result.
 */
abstract class EditValueActivity extends GlobalActivity implements View.OnClickListener {

	private final String title;
	private final int inputType;
	EditText valueEdit;

	EditValueActivity(String title, int inputType) {
		this.title = title;
		this.inputType = inputType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_value);
		((TextView) findViewById(R.id.edit_title)).setText(title);
		valueEdit = (EditText) findViewById(R.id.edit_value);
		valueEdit.setInputType(inputType);
		findViewById(R.id.back_rl).setOnClickListener(this);
		findViewById(R.id.edit_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_rl) {
			finish();
			return;
		}
		String value = valueEdit.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			Toast.makeText(this, getString(R.string.infor_not_completed), Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("data", value));
		finish();
	}

	static final int TEXT = InputType.TYPE_CLASS_TEXT;
	static final int NUMBER = InputType.TYPE_CLASS_NUMBER;
	static final int DECIMAL = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	static final int DATE = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
}
