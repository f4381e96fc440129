/*
 * Handles the regular-medicine screen. Two buttons, none and have, are kept mutually exclusive,
 * and the name field is shown only while have is selected. On confirm the screen returns one
 * string under "data" and closes.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jallario.heartrate.R;

// Click event listener class for regular medicine activity
class RegularMedicineClickListener implements View.OnClickListener{

    final private EditRegularMedicineActivity regularMedicineActivity;

    RegularMedicineClickListener(EditRegularMedicineActivity mContext) {
        this.regularMedicineActivity = mContext;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.back_rl:
                regularMedicineActivity.finish();
                break;
            case R.id.add_rl:
                Intent intent = new Intent();
                // name stays null when have is not checked.
                String name = null;
                if(regularMedicineActivity.haveButton.isChecked()){
                    name = regularMedicineActivity.medicineEdit.getEditableText().toString();
                    // If have is checked but the field is empty, the have button's own label is
                    // returned instead of a blank name.
                    if(name == null || TextUtils.isEmpty(name))
                        name = regularMedicineActivity.haveButton.getText().toString();
                }
                // A checked none button wins, and its label is returned. Otherwise the typed name
                // or fallback is returned. If neither button is checked, the result is null.
                intent.putExtra("data", regularMedicineActivity.noneButton.isChecked() ? regularMedicineActivity.noneButton.getText().toString():name);
                regularMedicineActivity.setResult(Activity.RESULT_OK, intent);
                regularMedicineActivity.finish();
                break;
            case R.id.none_rb:
                // Each branch sets both buttons explicitly, so exactly one stays checked whichever
                // one was tapped.
                regularMedicineActivity.haveButton.setChecked(false);
                regularMedicineActivity.noneButton.setChecked(true);
                // The name field is hidden, but its text stays, and it reappears if have is picked
                // again.
                regularMedicineActivity.medicineEdit.setVisibility(View.GONE);
                break;
            case R.id.have_rb:
                regularMedicineActivity.haveButton.setChecked(true);
                regularMedicineActivity.noneButton.setChecked(false);
                regularMedicineActivity.medicineEdit.setVisibility(View.VISIBLE);
                break;
        }
    }
}
