/*
 * Lists three device help entries; tapping one opens HelpActivity with "intentTag" set to 1, 2 or
 * 3. HelpActivity uses that value to pick its title and built-in questions. The three views and
 * the click handler are wired by ButterKnife in init.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;

public class HelpAndFeedBackActivity extends BaseBackBarActivity {
    /**
     * Package-visible rather than private so the binding class can assign it directly.
     */
    @BindView(R.id.linear_fedback_blu)
    LinearLayout feedback_blu;
    @BindView(R.id.linear_fedback_hm10)
    RelativeLayout feedback_hm10;
    @BindView(R.id.linear_fedback_hm20)
    RelativeLayout feedback_hm20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_help_detail);
        setTitleText(getString(R.string.aid_feedback));
        setTitleTextColor(getResources().getColor(R.color.black));
        init();
    }

    private void init() {
        // Must run after setContentView, because binding looks up the three views in the inflated
        // layout.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.linear_fedback_blu,R.id.linear_fedback_hm10,R.id.linear_fedback_hm20})
    public void onClick(View v){
        Intent intent = new Intent();
        // Every case sets the same target class and only the tag differs; these three ids are the
        // only ones routed here.
        switch (v.getId()){
            case R.id.linear_fedback_blu:
                intent.putExtra("intentTag",1);
                intent.setClass(this,HelpActivity.class);
                break;
            case R.id.linear_fedback_hm10:
                intent.putExtra("intentTag",2);
                intent.setClass(this,HelpActivity.class);
                break;
            case R.id.linear_fedback_hm20:
                intent.putExtra("intentTag",3);
                intent.setClass(this,HelpActivity.class);
                break;
        }
        startActivity(intent);

    }
}
