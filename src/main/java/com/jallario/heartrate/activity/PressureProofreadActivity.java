/*
 * Shows a text view; tapping it stores true as the pressure-checked flag in the shared Preferences
 * instance. It can also show a PressuerTipDialog.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.dialog.PressuerTipDialog;

public class PressureProofreadActivity extends AppCompatActivity {

    TextView textView;
    PressuerTipDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressure_proofread);
        textView = (TextView) findViewById(R.id.textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.getInstance().setPressureChecked(true);
            }
        });
    }

    /**
     * Each call builds a fresh dialog and overwrites the field with it before showing it.
     */
    void showPressureProffreadDialog () {
        dialog = new PressuerTipDialog(this).create(false);
        dialog.show();
    }
}
