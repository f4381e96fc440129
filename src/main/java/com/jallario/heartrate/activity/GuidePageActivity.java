/*
 * Shows a three-page full-screen introduction, picking English or default artwork from the device
 * language, and then hands off to the login screen. initView builds one ImageView per drawable and
 * gives that list to a GuideAdapter on the ViewPager. The page listener then moves the dot
 * indicator and shows the experience button only on the last page. Either the skip text or that
 * button marks the guide as seen in Preferences, starts LoginActivity with CLEAR_TOP and finishes.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.adapter.GuideAdapter;
import com.jallario.heartrate.config.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuidePageActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private ImageView img_dott1;
    private ImageView img_dott2;
    private ImageView img_dott3;
    private ImageView img_dott4;

    private TextView tV_skip;

    private ImageView img_guide;

    private LinearLayout linear_experience;

    private List<ImageView> list_images;

    /**
     * Page images: backGrounds sets the page count, so backGrounds_en needs at least as many
     * entries at the same indices.
     */
    private int[] backGrounds = {R.drawable.guide_pager1, R.drawable.guide_pager2, R.drawable.guide_pager3};
    private int[] backGrounds_en = {R.drawable.guide_pager1_en, R.drawable.guide_pager2_en, R.drawable.guide_pager3_en};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature has to come before setContentView, because Android rejects it once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tri_activity_guide);
        initView();

    }

    private void initView() {
        tV_skip = (TextView) findViewById(R.id.tv_skip);
        img_guide = (ImageView) findViewById(R.id.img_guide);
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        img_dott1 = (ImageView) findViewById(R.id.img_dott1);
        img_dott2 = (ImageView) findViewById(R.id.img_dott2);
        img_dott3 = (ImageView) findViewById(R.id.img_dott3);
        linear_experience = (LinearLayout) findViewById(R.id.linear_experience);

        initBackground();

        // list_images must already be filled by initBackground when the adapter is created.
        GuideAdapter mGuideAdapter = new GuideAdapter(this, list_images);
        viewPager.setAdapter(mGuideAdapter);
        viewPager.addOnPageChangeListener(mChangeListener);
        tV_skip.setOnClickListener(mClickListener);

    }

    private void initBackground() {
        list_images = new ArrayList<ImageView>();
        // A single LayoutParams instance is shared by every page view.
        ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
        ImageView mImageBg;
        // Only a language code of exactly "en" selects the English set. For example, a device in
        // en_US gets backGrounds_en and one in zh_CN gets backGrounds.
        String langueage = Locale.getDefault().getLanguage();
        for (int i = 0; i < backGrounds.length; i++) {
            mImageBg = new ImageView(this);
            mImageBg.setLayoutParams(mParams);
            if (langueage.equals("en")) {
                mImageBg.setImageResource(backGrounds_en[i]);
            } else {
                mImageBg.setImageResource(backGrounds[i]);
            }
            mImageBg.setScaleType(ImageView.ScaleType.FIT_XY);
            list_images.add(mImageBg);
        }
    }

    public ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions past 2 change nothing, matching the three images. Before any swipe, the
            // dots and the experience button keep their state from the layout, since nothing here
            // sets them for the first page.
            if (position == 0) {
                linear_experience.setVisibility(View.GONE);
                resetDott();
                img_dott1.setImageResource(R.mipmap.round_true);

            } else if (1 == position) {
                linear_experience.setVisibility(View.GONE);
                resetDott();
                img_dott2.setImageResource(R.mipmap.round_true);
            } else if (2 == position) {
                linear_experience.setVisibility(View.VISIBLE);
                resetDott();
                img_dott3.setImageResource(R.mipmap.round_true);
                // The listener is set again each time the last page is shown, and each call
                // replaces the previous one, so repeats still leave a single listener.
                linear_experience.setOnClickListener(mClickListener);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Clears all three dots so the caller can mark just the current one.
     */
    private void resetDott() {
        img_dott1.setImageResource(R.mipmap.round_false);
        img_dott2.setImageResource(R.mipmap.round_false);
        img_dott3.setImageResource(R.mipmap.round_false);
    }

    public View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The flag is written for any click routed here, before the view ID is checked.
            Preferences.getInstance().setFirstDownLoad(true);
            switch (v.getId()) {
                case R.id.linear_experience:
                    Intent intent = new Intent(GuidePageActivity.this, LoginActivity.class);
                    // finish() removes this guide from the back stack, so Back from the login
                    // screen does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.tv_skip:
                    Intent skipIntent = new Intent(GuidePageActivity.this, LoginActivity.class);
                    skipIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(skipIntent);
                    finish();
                    break;
            }
        }
    };
}
