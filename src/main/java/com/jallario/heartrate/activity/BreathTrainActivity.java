/*
 * Introduces breath training: inflates the screen under the back-bar base, sets an 18-size title
 * and wires the start button to the click listener. The listener opens BreathAnimationActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen, so going back from the animation
 * does not return here.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;

public class BreathTrainActivity extends BaseBackBarActivity {
    Button btn_start_breath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_breath_train);
        setTitleSize(18);
        setTitleText(getResources().getString(R.string.breath_training));
        initView();
    }

    private void initView() {
        btn_start_breath = (Button) findViewById(R.id.btn_start_breath);
        btn_start_breath.setOnClickListener(mClickListener);
    }

    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(BreathTrainActivity.this, BreathAnimationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };


}
