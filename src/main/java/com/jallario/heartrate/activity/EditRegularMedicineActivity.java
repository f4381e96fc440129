package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jallario.heartrate.R;

/**
 * Whether the user takes medicine regularly, and which: "none", or "have" with its name. Add
 * hands the answer back as "data".
 */
public class EditRegularMedicineActivity extends GlobalActivity {

	RadioButton haveButton, noneButton;
	EditText medicineEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_regular_medicine);
		haveButton = (RadioButton) findViewById(R.id.have_rb);
		noneButton = (RadioButton) findViewById(R.id.none_rb);
		medicineEdit = (EditText) findViewById(R.id.medicine_et);
		View.OnClickListener listener = new RegularMedicineClickListener(this);
		int[] ids = {R.id.back_rl, R.id.add_rl, R.id.none_rb, R.id.have_rb};
		for (int id : ids) {
			findViewById(id).setOnClickListener(listener);
		}
	}
}
