/*
 * Lets the user set a calorie, step and distance target with a 0–100 seek bar or five quick-pick
 * radio buttons each, plus a fat target, and then save them. Each target has a fixed min/max, and
 * applyStoredGoals maps a stored value linearly onto a seek bar position. onCreate wires all
 * controls, then either fetches goals from getUserGoal.do when logged in, or copies UserManager
 * values into the fields once per process and positions the controls. saveGoals posts the fields
 * to modifyUserGoal.do when logged in, or writes them to UserManager through saveGoalsLocally
 * otherwise. Both requests go to the same responseHandler, and requestTypes records 1 for a fetch
 * and 2 for a save.
 */
package com.jallario.heartrate.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.stepsensor.StepDetector;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetGoalActivity extends GlobalActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Calorie range is 150–700 and the target starts at the minimum; a stored 425 maps to position
     * round(275*100/550) = 50.
     */
    int carMin = 150;
    int carMax = 700;
    int calorieTarget = carMin;
    /**
     * Step range is 6000–20000; a stored 13000 maps to round(7000*100/14000) = 50.
     */
    int stepMin = 6000;
    int stepMax = 20000;
    int stepTarget = stepMin;
    /**
     * Distance range is 5000–12000, held as floats; a stored 8500 maps to round(100*3500/7000) =
     * 50.
     */
    float disMin = 5000;
    float disMax = 12000;
    float distanceTarget = disMin;
    /**
     * Fat range is 15–50; it has no seek bar or radio fields here and is applied only through
     * updateGoal with type 4.
     */
    private float fatMin = 15;
    private float fatMax = 50;
    float fatTarget = fatMin;
    /**
     * Text color for the unchecked quick-pick buttons; onCheckedChanged sets the checked one to
     * R.color.white.
     */
    private int goalColor = Color.parseColor("#bdbebd");

    boolean isSaving = false;
    boolean isLoading = false;
    boolean isChecking = false;

    /**
     * Static, so it stays set across new instances of this activity for the life of the process,
     * and the logged-out copy from UserManager in onCreate runs only once.
     */
    private static boolean goalInitialized = false;


    private ScrollView scrollView;
    TextView carValueTv;
    TextView stepValueTv;
    TextView disValueTv;
    RadioButton carRadio1;
    RadioButton carRadio2;
    RadioButton carRadio3;
    RadioButton carRadio4;
    RadioButton carRadio5;
    RadioButton stepRadio1;
    RadioButton stepRadio2;
    RadioButton stepRadio3;
    RadioButton stepRadio4;
    RadioButton stepRadio5;
    RadioButton disRadio1;
    RadioButton disRadio2;
    RadioButton disRadio3;
    RadioButton disRadio4;
    RadioButton disRadio5;
    RadioButton sportFreeRb;
    RadioButton sportInstructorRb;
    SeekBar carSeekBar;
    SeekBar stepSeekBar;
    SeekBar disSeekBar;
    private FrameLayout headerLayout;
    private CustomActionBar actionBar;
    private RadioGroup carGroup;
    private RadioGroup stepGroup;
    private RadioGroup disGroup;
    /**
     * Replaced by a new LoadingDialog each time a fetch or save starts.
     */
    ProgressDialog progressDialog;



    final void applyStoredGoals() {
        // Every bar gets max 100 and its listener before any stored value is applied below.
        carSeekBar.setMax(100);
        carSeekBar.setOnSeekBarChangeListener(new CarSeekListener(this));
        stepSeekBar.setMax(100);
        stepSeekBar.setOnSeekBarChangeListener(new StepSeekListener(this));
        disSeekBar.setMax(100);
        disSeekBar.setOnSeekBarChangeListener(new DisSeekListener(this));



        int car = UserManager.getInstance(this).getCalorieTarget();
        int step = UserManager.getInstance(this).getStepTarget();
        double dis = 1.0 * UserManager.getInstance(this).getDistanceTarget();
        double fat = UserManager.getInstance(this).getFatTarget();
        // A target exactly at its minimum is shown directly and checks the first quick-pick button
        // without starting a task; any other value becomes a 0–100 position for updateGoal.
        if (car - carMin == 0) {
            carValueTv.setText(AppHelper.toText(carMin));
            carRadio1.setChecked(true);
        } else {
            updateGoal(
                    Math.round((float) (car - carMin) * 100 / (carMax - carMin)), 1);
        }
        if (step - stepMin == 0) {
            stepValueTv.setText(AppHelper.toText(stepMin));
            stepRadio1.setChecked(true);
        } else {
            updateGoal(
                    Math.round((float) (step - stepMin) * 100 / (stepMax - stepMin)), 2);
        }
        // Distance is compared as a double, so only an exact minimum takes this branch.
        if (dis - disMin == 0.0) {
            disValueTv.setText(AppHelper.formatMax2Decimals(disMin));
            disRadio1.setChecked(true);
        } else {
            updateGoal(
                    (int) Math.round(100.0 * (dis - disMin)
                            / (disMax - disMin)), 3);
        }
        // Fat has no minimum branch: at 15 nothing is done, and any other value, e.g. 32.5, gives
        // round(100*17.5/35) = 50 for type 4.
        if (fat - fatMin != 0.0) {
            updateGoal((int) Math.round(100.0 * (fat - fatMin)
                    / (fatMax - fatMin)), 4);
        }
    }

    /**
     * 更新锻炼目标设置的控制信息
     * 
     * @param seekValue
     * @param dataType
     */
    private void updateGoal(int seekValue, int dataType) {
        // Types 1–3 are calories, steps and distance; at position 0 their first radio button is
        // checked. Type 4 has no button, so only the task below runs for it.
        if (seekValue == 0) {
            switch (dataType) {
            case 1:
                carRadio1.setChecked(true);
                break;
            case 2:
                stepRadio1.setChecked(true);
                break;
            case 3:
                disRadio1.setChecked(true);
                break;
            }
        }
        // Each call starts its own thread, so applyStoredGoals can start up to four GoalApplyTask
        // threads at once.
        new Thread(new GoalApplyTask(this, seekValue, dataType))
                .start();
    }

    private void setScrollEnabled(boolean action) {
        // Passing false makes the scroll view stop intercepting touches so that a drag can reach
        // the seek bar; true lets it scroll again.
        scrollView.requestDisallowInterceptTouchEvent(!action);
    }

    /**
     * One listener instance is shared by all fifteen quick-pick buttons attached in onCreate.
     */
    private View.OnClickListener goalClickListener = new GoalClickListener(this);

    Handler saveHandler = new GoalSaveHandler(this);

    final void saveGoalsLocally() {
        // Writes the current field values, not the on-screen text, into UserManager.
        UserManager.getInstance(this).setCalorieGoal(calorieTarget);
        UserManager.getInstance(this).setStepGoal(stepTarget);
        UserManager.getInstance(this).setDistanceGoal(distanceTarget);
        Log.i("SetGoalActivity", "set sport goal target distance: "
                + distanceTarget);
        // 计算距离库越的时间
        long time = (long) (distanceTarget * 6 * 60 / 1000);
        UserManager.getInstance(this).setTimeGoal(time);
        UserManager.getInstance(this).setFatGoal(fatTarget);
        // The step target is also copied into the static StepDetector.stepGoal.
        StepDetector.stepGoal = stepTarget;
    }

    List requestTypes = new ArrayList();

    Handler responseHandler = new GoalResponseHandler(this);

    private void fetchUserGoal() {
        // With no network, only a toast is shown; applyStoredGoals is not called on this path, so
        // the controls keep their layout defaults.
        if (!NetworkUtil.isNetworkAvailable(SetGoalActivity.this)) {
            Toast.makeText(
                    SetGoalActivity.this,
                    getString(R.string.common_no_network),
                    Toast.LENGTH_SHORT).show();
        } else {
            JSONObject requestData = null;
            // Recorded before the post so the shared responseHandler's request list has a 1 for
            // this fetch.
            requestTypes.add(1);
            progressDialog = new LoadingDialog(this,getString(R.string.network_get_goal));
            progressDialog.show();
            requestData = new JSONObject();
            try {
                requestData
                        .put("userId",
                                UserManager.getInstance(
                                        getApplicationContext()).getUserIdString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is delivered to responseHandler, the same handler the save request uses.
            NetworkUtil.postRequest(SetGoalActivity.this,
                    requestData, "getUserGoal.do", responseHandler);
        }
    }

    /**
     * 保存锻炼目标：已登录时提交到服务器，否则保存到本地
     */
    static void saveGoals(SetGoalActivity activity) {
        // A logged-in user saves to the server when a network is available and gets a
        // no_network_sign toast otherwise. A logged-out user saves to UserManager and gets the
        // success toast at once.
        if (UserManager.getInstance(activity).isLoggedIn()) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    Toast.makeText(activity,
                            activity.getString(R.string.common_no_network),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Recorded as 2 before the post, for the same handler that gets the fetch
                    // reply.
                    activity.requestTypes.add(2);
                    activity.progressDialog = new LoadingDialog(activity,
                            activity.getString(R.string.network_save_data));
                    activity.progressDialog.show();
                    JSONObject requestData = new JSONObject();
                    try {
                        // Every field comes from the activity's current targets; id is always sent
                        // as 0.
                        requestData.put("id", 0);
                        requestData.put("userId", UserManager.getInstance(activity).getUserIdString());
                        requestData.put("targetStep", activity.stepTarget);
                        requestData.put("targetCalorie", activity.calorieTarget);
                        requestData.put("targetDistance", activity.distanceTarget);
                        requestData.put("targetFat", activity.fatTarget);
                        // The creation time uses the device's default time zone and locale, in the
                        // given pattern.
                        requestData.put("createTime",
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NetworkUtil.postRequest(activity, requestData,
                            "modifyUserGoal.do", activity.responseHandler);
                }
            } else {
                Toast.makeText(activity,
                        activity.getString(R.string.no_network_sign),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.saveGoalsLocally();
            Toast.makeText(activity,
                    activity.getString(R.string.network_save_data_success),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // 监听选择事件，改变按钮的显示颜色
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For each of the fifteen quick-pick ids, the checked button turns white and the other
        // four in the same group get goalColor. Other groups are left as they are, and an id not
        // listed changes nothing.
        switch (checkedId) {
        case R.id.aim_step_value_qbtn_1:
            stepRadio1.setTextColor(getResources().getColor(R.color.white));
            stepRadio2.setTextColor(goalColor);
            stepRadio3.setTextColor(goalColor);
            stepRadio4.setTextColor(goalColor);
            stepRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_step_value_qbtn_2:
            stepRadio2.setTextColor(getResources().getColor(R.color.white));
            stepRadio1.setTextColor(goalColor);
            stepRadio3.setTextColor(goalColor);
            stepRadio4.setTextColor(goalColor);
            stepRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_step_value_qbtn_3:
            stepRadio3.setTextColor(getResources().getColor(R.color.white));
            stepRadio2.setTextColor(goalColor);
            stepRadio1.setTextColor(goalColor);
            stepRadio4.setTextColor(goalColor);
            stepRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_step_value_qbtn_4:
            stepRadio4.setTextColor(getResources().getColor(R.color.white));
            stepRadio2.setTextColor(goalColor);
            stepRadio3.setTextColor(goalColor);
            stepRadio1.setTextColor(goalColor);
            stepRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_step_value_qbtn_5:
            stepRadio5.setTextColor(getResources().getColor(R.color.white));
            stepRadio2.setTextColor(goalColor);
            stepRadio3.setTextColor(goalColor);
            stepRadio4.setTextColor(goalColor);
            stepRadio1.setTextColor(goalColor);
            break;

        case R.id.aim_car_value_qbtn_1:
            carRadio1.setTextColor(getResources().getColor(R.color.white));
            carRadio2.setTextColor(goalColor);
            carRadio3.setTextColor(goalColor);
            carRadio4.setTextColor(goalColor);
            carRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_car_value_qbtn_2:
            carRadio2.setTextColor(getResources().getColor(R.color.white));
            carRadio1.setTextColor(goalColor);
            carRadio3.setTextColor(goalColor);
            carRadio4.setTextColor(goalColor);
            carRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_car_value_qbtn_3:
            carRadio3.setTextColor(getResources().getColor(R.color.white));
            carRadio2.setTextColor(goalColor);
            carRadio1.setTextColor(goalColor);
            carRadio4.setTextColor(goalColor);
            carRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_car_value_qbtn_4:
            carRadio4.setTextColor(getResources().getColor(R.color.white));
            carRadio2.setTextColor(goalColor);
            carRadio3.setTextColor(goalColor);
            carRadio1.setTextColor(goalColor);
            carRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_car_value_qbtn_5:
            carRadio5.setTextColor(getResources().getColor(R.color.white));
            carRadio2.setTextColor(goalColor);
            carRadio3.setTextColor(goalColor);
            carRadio4.setTextColor(goalColor);
            carRadio1.setTextColor(goalColor);
            break;

        case R.id.aim_dis_value_qbtn_1:
            disRadio1.setTextColor(getResources().getColor(R.color.white));
            disRadio2.setTextColor(goalColor);
            disRadio3.setTextColor(goalColor);
            disRadio4.setTextColor(goalColor);
            disRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_dis_value_qbtn_2:
            disRadio2.setTextColor(getResources().getColor(R.color.white));
            disRadio1.setTextColor(goalColor);
            disRadio3.setTextColor(goalColor);
            disRadio4.setTextColor(goalColor);
            disRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_dis_value_qbtn_3:
            disRadio3.setTextColor(getResources().getColor(R.color.white));
            disRadio2.setTextColor(goalColor);
            disRadio1.setTextColor(goalColor);
            disRadio4.setTextColor(goalColor);
            disRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_dis_value_qbtn_4:
            disRadio4.setTextColor(getResources().getColor(R.color.white));
            disRadio2.setTextColor(goalColor);
            disRadio3.setTextColor(goalColor);
            disRadio1.setTextColor(goalColor);
            disRadio5.setTextColor(goalColor);
            break;
        case R.id.aim_dis_value_qbtn_5:
            disRadio5.setTextColor(getResources().getColor(R.color.white));
            disRadio2.setTextColor(goalColor);
            disRadio3.setTextColor(goalColor);
            disRadio4.setTextColor(goalColor);
            disRadio1.setTextColor(goalColor);
            break;
        }
    }

    // 设置运动类型
    private CompoundButton.OnCheckedChangeListener checkedListener = new GoalCheckedListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_settings_aim_v2);

        headerLayout = (FrameLayout) findViewById(R.id.fl_header_setgoal);

        // The back and save listeners are built with this activity and passed into the header bar,
        // which is then added to the header frame.
        actionBar = AppHelper.createActionBar(getApplicationContext(),
                R.drawable.back, new GoalBackClickListener(this), getString(R.string.title_setup),
                R.drawable.btn_save_selector, new GoalSaveClickListener(this));
        headerLayout.addView(actionBar);

        carValueTv = (TextView) findViewById(R.id.aim_car_value);
        stepValueTv = (TextView) findViewById(R.id.aim_step_value);
        disValueTv = (TextView) findViewById(R.id.aim_dis_value);
        carSeekBar = (SeekBar) findViewById(R.id.aim_car_value_seekbar);
        stepSeekBar = (SeekBar) findViewById(R.id.aim_step_value_seekbar);
        disSeekBar = (SeekBar) findViewById(R.id.aim_dis_value_seekbar);
        carGroup = (RadioGroup) findViewById(R.id.radioGroup_aim_car_value_qbtn);
        stepGroup = (RadioGroup) findViewById(R.id.radioGroup_aim_step_value_qbtn);
        disGroup = (RadioGroup) findViewById(R.id.radioGroup_aim_dis_value_qbtn);
        sportFreeRb = (RadioButton) findViewById(R.id.sport_free_rb);
        sportInstructorRb = (RadioButton) findViewById(R.id.sport_instructor_rb);
        // Listeners are attached before the stored sport type is applied, so switching to the
        // instructor button also goes through checkedListener.
        sportFreeRb.setOnCheckedChangeListener(checkedListener);
        sportInstructorRb.setOnCheckedChangeListener(checkedListener);
        // Only type 1 changes the buttons; any other value keeps the state given by the layout.
        if (UserManager.getInstance(this).getSportType() == 1) {
            sportFreeRb.setChecked(false);
            sportInstructorRb.setChecked(true);
        }

        carRadio1 = (RadioButton) findViewById(R.id.aim_car_value_qbtn_1);
        carRadio2 = (RadioButton) findViewById(R.id.aim_car_value_qbtn_2);
        carRadio3 = (RadioButton) findViewById(R.id.aim_car_value_qbtn_3);
        carRadio4 = (RadioButton) findViewById(R.id.aim_car_value_qbtn_4);
        carRadio5 = (RadioButton) findViewById(R.id.aim_car_value_qbtn_5);
        stepRadio1 = (RadioButton) findViewById(R.id.aim_step_value_qbtn_1);
        stepRadio2 = (RadioButton) findViewById(R.id.aim_step_value_qbtn_2);
        stepRadio3 = (RadioButton) findViewById(R.id.aim_step_value_qbtn_3);
        stepRadio4 = (RadioButton) findViewById(R.id.aim_step_value_qbtn_4);
        stepRadio5 = (RadioButton) findViewById(R.id.aim_step_value_qbtn_5);
        disRadio1 = (RadioButton) findViewById(R.id.aim_dis_value_qbtn_1);
        disRadio2 = (RadioButton) findViewById(R.id.aim_dis_value_qbtn_2);
        disRadio3 = (RadioButton) findViewById(R.id.aim_dis_value_qbtn_3);
        disRadio4 = (RadioButton) findViewById(R.id.aim_dis_value_qbtn_4);
        disRadio5 = (RadioButton) findViewById(R.id.aim_dis_value_qbtn_5);

        // The group listeners are attached only after all fifteen radio fields are assigned,
        // because onCheckedChanged writes to them and applyStoredGoals checks them.
        carGroup.setOnCheckedChangeListener(this);
        stepGroup.setOnCheckedChangeListener(this);
        disGroup.setOnCheckedChangeListener(this);

        carRadio1.setOnClickListener(goalClickListener);
        carRadio2.setOnClickListener(goalClickListener);
        carRadio3.setOnClickListener(goalClickListener);
        carRadio4.setOnClickListener(goalClickListener);
        carRadio5.setOnClickListener(goalClickListener);

        stepRadio1.setOnClickListener(goalClickListener);
        stepRadio2.setOnClickListener(goalClickListener);
        stepRadio3.setOnClickListener(goalClickListener);
        stepRadio4.setOnClickListener(goalClickListener);
        stepRadio5.setOnClickListener(goalClickListener);

        disRadio1.setOnClickListener(goalClickListener);
        disRadio2.setOnClickListener(goalClickListener);
        disRadio3.setOnClickListener(goalClickListener);
        disRadio4.setOnClickListener(goalClickListener);
        disRadio5.setOnClickListener(goalClickListener);
        // Assigned before the goals are loaded; setScrollEnabled uses it for every touch.
        scrollView = (ScrollView) findViewById(R.id.setgoal_scoll);
        if (UserManager.getInstance(this).isLoggedIn()) {
            fetchUserGoal();
        } else {
            // Only the first logged-out creation in a process loads the fields from UserManager
            // and writes them back; later creations skip this.
            if (!goalInitialized) {
                goalInitialized = true;
                stepTarget = UserManager.getInstance(this).getStepTarget();
                calorieTarget = UserManager.getInstance(this).getCalorieTarget();
                distanceTarget = UserManager.getInstance(this).getDistanceTarget();
                fatTarget = UserManager.getInstance(this).getFatTarget();
                saveGoalsLocally();
            }
            // Runs on every logged-out creation and reads its values from UserManager itself, not
            // from the fields.
            applyStoredGoals();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move stop the scroll view from intercepting; up and cancel let it intercept
        // again. The event is still passed to the default handling.
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            setScrollEnabled(false);
            break;
        case MotionEvent.ACTION_DOWN:
            setScrollEnabled(false);
            break;
        case MotionEvent.ACTION_CANCEL:
            setScrollEnabled(true);
            break;
        case MotionEvent.ACTION_UP:
            setScrollEnabled(true);
            break;
        }
        return super.onTouchEvent(event);
    }
}
