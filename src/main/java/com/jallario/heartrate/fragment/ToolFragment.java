/*
 * Tool tab that offers two entries: breath training and blood sugar. Its layout is inflated once
 * and kept. When the host is MainTabActivity, a filler view is sized to the status bar height. A
 * shared click listener handles both entries: blood sugar only shows a short toast, and breath
 * training starts BreathTrainActivity.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.BreathTrainActivity;
import com.jallario.heartrate.activity.MainTabActivity;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.view.BgView;

public class ToolFragment extends BaseUnoverlapFragment {

    private LinearLayout linear_breath_train, linear_blood_suger;
    private View view;
    private BgView relativeLayout_suger;
    private View fillView;

    /**
     * Stores the UserManager as a parcelable argument under "userManager", so it is kept when the
     * system recreates the fragment.
     */
    public static ToolFragment newInstance(UserManager userManager) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("userManager", userManager);
        ToolFragment toolFragment = new ToolFragment();
        toolFragment.setArguments(bundle);
        return toolFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call and reused on later onCreateView calls.
        if (view == null) {
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                getResources().getDimensionPixelSize(identifier);
            }
            view = View.inflate(context, R.layout.tri_fragment_tool, null);
            fillView = view.findViewById(R.id.fillView);
            // Inside MainTabActivity, fillView takes the status bar height so the content begins
            // below the status bar; other hosts keep the height set in the layout.
            if (context instanceof MainTabActivity) {
                ViewGroup.LayoutParams params = fillView.getLayoutParams();
                params.height = ((MainTabActivity) context).provideStatusHeight();
                fillView.setLayoutParams(params);
            }
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        linear_breath_train = view.findViewById(R.id.linear_breatn_train);
        linear_blood_suger = view.findViewById(R.id.linear_blood_suger);
        relativeLayout_suger = view.findViewById(R.id.relative_bloodsuger);
        relativeLayout_suger.setBgColor(getResources().getColor(R.color.light_blue));
        linear_blood_suger.setOnClickListener(mClickListener);
        linear_breath_train.setOnClickListener(mClickListener);
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id; ids other than the two entries are ignored.
            switch (v.getId()) {
                case R.id.linear_blood_suger:
                    Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.linear_breatn_train:
                    Intent intent = new Intent(context, BreathTrainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing BreathTrainActivity in the task
                    // to the front and finishes the activities above it, instead of stacking a new
                    // copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
            }
        }
    };
}
