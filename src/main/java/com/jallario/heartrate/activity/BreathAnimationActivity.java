/*
 * Runs a guided breathing exercise: a five-step countdown, then thirty alternating scale
 * animations of a circle image, with a progress bar tracking them. valueAnimator supplies
 * one-second ticks whose repeat callbacks drive the countdown. When the countdown reaches zero,
 * startAnimator plays either the 3-second expand set or the 7-second shrink set depending on
 * isExpand, and listenerAdapter chains the next run when each one ends. After the last run the
 * restart and test buttons appear and the counters are reset. Restart then replays the whole
 * sequence, and the test button hands over to the monitor screen.
 */
package com.jallario.heartrate.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallario.heartrate.R;

public class BreathAnimationActivity extends AppCompatActivity {
    final int TOTAL_TRAIN_TIME = 30; //训练的总次数（每次扩大或缩小算一次）
    final int ANIMATION_DURATION = 1000; //动画持续时间的基本单位1s

    LinearLayout linear_ready;
    TextView tv_expands;
    TextView tv_shrink;
    ImageView img_back;
    TextView tv_goTest;
    TextView tv_counter;
    ImageView img_circleAnimation;
    ProgressBar progressBar;
    LinearLayout linear_restart;
    /**
     * 循环动画
     */
    ValueAnimator valueAnimator;

    /**
     * 缩小动画
     */
    ObjectAnimator scaleXShrink;
    ObjectAnimator scaleYShrink;
    /**
     * 扩大动画
     */
    ObjectAnimator scaleXExpand;
    ObjectAnimator scaleYExpand;
    /**
     * 动画AnimatorSet
     */
    AnimatorSet scaleExpand;
    AnimatorSet scaleShrink;


    /**
     * countTime counts finished expand or shrink runs, second holds the countdown value left, and
     * isExpand gives the direction of the next run. All three are shared between the listeners and
     * reset at the end of a session.
     */
    int countTime = 0;
    int second = 5;
    boolean isExpand = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_breath_animation);

        initView();
        initAnimator();
        valueAnimator.start();
        // The countdown runs in onAnimationRepeat, which first fires after a full one-second run,
        // so adding the listener right after start is still in time for it.
        valueAnimator.addListener(mAnimatorListener);
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_counter = (TextView) findViewById(R.id.tv_timer);
        tv_goTest = (TextView) findViewById(R.id.tv_goTest);
        tv_expands = (TextView) findViewById(R.id.tv_expands);
        tv_shrink = (TextView) findViewById(R.id.tv_shrink);
        tv_expands.setVisibility(View.GONE);
        tv_shrink.setVisibility(View.GONE);

        img_circleAnimation = (ImageView) findViewById(R.id.img_circleAnimation);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_cricle);
        linear_restart = (LinearLayout) findViewById(R.id.linear_restart);
        linear_ready = (LinearLayout) findViewById(R.id.linear_ready);

        progressBar.setProgress(0); //设置进度条的初始进度为0
        tv_goTest.setOnClickListener(mClickListener);
        img_back.setOnClickListener(mClickListener);
        linear_restart.setOnClickListener(mClickListener);
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.linear_restart: //重新训练
                    tv_expands.setVisibility(View.GONE);
                    tv_shrink.setVisibility(View.GONE);
                    linear_restart.setVisibility(View.GONE);
                    tv_goTest.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    valueAnimator.start();
                    // isExpand is false after a full session, since the thirtieth run is a shrink
                    // and is not followed by a toggle, so it is set back here. The countdown takes
                    // seconds before startAnimator reads it.
                    isExpand = true;
                    break;
                case R.id.tv_goTest:
                    Intent intent = new Intent(BreathAnimationActivity.this, MonitorActiviy.class);
                    intent.putExtra("BreathAnimation", "BreathAnimation");
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    void initAnimator() {
        //倒计时用的循环动画
        valueAnimator = ValueAnimator.ofInt(0, 1);
        // A repeat count of 5 means six runs in total, hence five onAnimationRepeat callbacks, one
        // per countdown step.
        valueAnimator.setDuration((long) 1000); //设置持续时间为1秒
        valueAnimator.setRepeatCount(5); // 重复的次数
        valueAnimator.setRepeatMode(ObjectAnimator.RESTART); //动画重新开始执行的方式
        valueAnimator.setStartDelay(100); // 延迟显示内容

        //x轴缩放的动画
        scaleXExpand = ObjectAnimator.ofFloat(img_circleAnimation, "scaleX", 1.0f, 1.2f);
        //y轴的缩放动画
        scaleYExpand = ObjectAnimator.ofFloat(img_circleAnimation, "scaleY", 1.0f, 1.2f);
        // Expanding takes 3 s and shrinking 7 s, so one expand-shrink pair lasts 10 s and the full
        // 30 runs last about 150 s.
        scaleXExpand.setDuration(ANIMATION_DURATION * 3);
        scaleYExpand.setDuration(ANIMATION_DURATION * 3);

        scaleXShrink = ObjectAnimator.ofFloat(img_circleAnimation, "scaleX", 1.2f, 1.0f);
        scaleYShrink = ObjectAnimator.ofFloat(img_circleAnimation, "scaleY", 1.2f, 1.0f);
        scaleXShrink.setDuration(ANIMATION_DURATION * 7);
        scaleYShrink.setDuration(ANIMATION_DURATION * 7);

        //动画集合,这个集合的播放顺序
        scaleExpand = new AnimatorSet();
        scaleShrink = new AnimatorSet();
        scaleExpand.setInterpolator(new DecelerateInterpolator());
        scaleShrink.setInterpolator(new DecelerateInterpolator());
        scaleExpand.play(scaleXExpand).with(scaleYExpand); //同时播放
        scaleShrink.play(scaleXShrink).with(scaleYShrink); //同时播放

        scaleExpand.addListener(listenerAdapter);
        scaleShrink.addListener(listenerAdapter);

    }

    //valueAnimator的监听
    Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            Log.e("seconds", "second==>" + second);
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        // With second starting at 5, the first repeat shows the ready panel and sets 4, and the
        // next three show the counter with 3, 2 and 1. The fifth repeat sets 0, hides the counter
        // and starts breathing; the sixth run then ends with no further effect.
        @Override
        public void onAnimationRepeat(Animator animator) {
            Log.e("second", "second==>" + second);
            if (second == 5) {
                linear_ready.setVisibility(View.VISIBLE);
                tv_counter.setVisibility(View.GONE);
            } else {
                linear_ready.setVisibility(View.GONE);
                tv_counter.setVisibility(View.VISIBLE);
            }
            second--;
            tv_counter.setText(second + "");
            if (second <= 0) {
                tv_counter.setVisibility(View.GONE);
                startAnimator();
            }
        }
    };

    //AnimatorSet的监听
    AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            countTime++;
            // Dividing by TOTAL_TRAIN_TIME - 1 makes the bar reach 100 at the 29th run: countTime
            // 1 gives 3, 15 gives 51 and 29 gives 100. The 30th would give 103, which the else
            // branch replaces with 100.
            progressBar.setProgress((int) (countTime / (double) (TOTAL_TRAIN_TIME - 1) * 100));

            if (countTime < TOTAL_TRAIN_TIME) {
                isExpand = !isExpand;
                startAnimator();
            } else {
                progressBar.setProgress(100);
                tv_counter.setVisibility(View.GONE);
                tv_expands.setVisibility(View.GONE);
                tv_shrink.setVisibility(View.GONE);
                linear_restart.setVisibility(View.VISIBLE);
                tv_goTest.setVisibility(View.VISIBLE);
                // Resetting countTime and second here lets a restart replay both the countdown and
                // the thirty runs.
                countTime = 0;
                second = 5;
            }
        }
    };

    /**
     * Only starts the set chosen by isExpand and swaps the matching hint text; toggling isExpand
     * is left to the callers.
     */
    void startAnimator() {
        if (isExpand) {
            scaleExpand.start();
            tv_expands.setVisibility(View.VISIBLE);
            tv_shrink.setVisibility(View.GONE);
        } else {
            scaleShrink.start();
            tv_expands.setVisibility(View.GONE);
            tv_shrink.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing to the inherited teardown.
        super.onDestroy();
    }
}
