/*
 * Shows the aid feedback screen: inflates its layout under the base back-bar activity and sets the
 * feedback title text.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;

public class AidFeedbackActivity extends BaseBackBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_aid_feedback);
        setTitleText(getString(R.string.feedback_activity_title));
    }
}
