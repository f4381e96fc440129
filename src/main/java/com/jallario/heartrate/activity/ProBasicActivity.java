/*
 * Result screen built on BaseProResultActivity with ProResultBasicAdapter. onNewInstance packs the
 * user info, user data and analysis list into a nested Bundle under "bundle", using the keys
 * userInfo, userDataModel and analysis. It also adds a separate isFromMainFragment boolean extra.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jallario.heartrate.activity.base.BaseProResultActivity;
import com.jallario.heartrate.adapter.ProResultBasicAdapter;
import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;

import java.util.ArrayList;

public class ProBasicActivity extends BaseProResultActivity<ProResultBasicAdapter> {


    public static void onNewInstance(Context context, UserInfoExtra userInfoExtra
            , UserDataModel userDataModel, ArrayList<AnalysisModel.AnalysisBean> analysis
            , boolean isFromMainFragment) {
        Intent intent = new Intent();
        intent.setClass(context,ProBasicActivity.class);
        // If an instance is already in the task, the activities above it are cleared rather than
        // another copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", userInfoExtra);
        bundle.putParcelable("userDataModel", userDataModel);
        bundle.putParcelableArrayList("analysis",analysis);
        intent.putExtra("bundle", bundle);
        intent.putExtra("isFromMainFragment",isFromMainFragment);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();

        // Hides tvBreathTrain for this result type after the base setup has run.
        tvBreathTrain.setVisibility(View.GONE);
    }


    @Override
    protected ProResultBasicAdapter initAdapter() {
        // Both adapters get the rows from packageTriDataModel and isFormMonitorFragment(); only
        // the third argument differs, false here and true in initScreenAdapter.
        return new ProResultBasicAdapter(this,packageTriDataModel(), false,isFormMonitorFragment());

    }

    @Override
    protected ProResultBasicAdapter initScreenAdapter() {
        return new ProResultBasicAdapter(this,packageTriDataModel(), true,isFormMonitorFragment());
    }



}
