/*
 * Result screen built on BaseProResultActivity with ProResultBloodAdapter. onNewInstance packs the
 * user info, user data and analysis list into a nested Bundle under "bundle", with the keys
 * userInfo, userDataModel and analysis. It sends no isFromMainFragment extra.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jallario.heartrate.activity.base.BaseProResultActivity;
import com.jallario.heartrate.adapter.ProResultBloodAdapter;
import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;

import java.util.ArrayList;

public class ProBloodActivity extends BaseProResultActivity<ProResultBloodAdapter>{

    public static void onNewInstance(Context context, UserInfoExtra userInfoExtra
            , UserDataModel userDataModel, ArrayList<AnalysisModel.AnalysisBean> analysis) {
        Intent intent = new Intent();
        intent.setClass(context,ProBloodActivity.class);
        // If an instance is already in the task, the activities above it are cleared instead of a
        // new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", userInfoExtra);
        bundle.putParcelable("userDataModel", userDataModel);
        bundle.putParcelableArrayList("analysis",analysis);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();

        // Hides tvBreathTrain once the base setup has run.
        tvBreathTrain.setVisibility(View.GONE);
    }


    @Override
    protected ProResultBloodAdapter initAdapter() {
        // Both adapters receive the same packageTriDataModel rows; only the final boolean differs,
        // false here and true in initScreenAdapter.
        return new ProResultBloodAdapter(this,packageTriDataModel(), false);

    }

    @Override
    protected ProResultBloodAdapter initScreenAdapter() {
        return new ProResultBloodAdapter(this,packageTriDataModel(), true);
    }


}
