/*
 * Shows the user's weight, an estimated body-fat rate and a weight history list. onCreate fills a
 * FatRateData profile from UserManager with fallback values and runs BodyFatCalculator on it. It
 * shows the rate as text and on the semi-ring view with a low or high label, then loads the
 * history from the server through ServerApi when a network is available. The constructor creates
 * the callbacks and click listener before onCreate uses them. onResume reloads the list once when
 * the static isManagerWeightFinish flag is set, then clears the flag.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.network.ServerApi;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.model.FatRateData;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.BodyFatCalculator;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.LoadingDialog;
import com.jallario.heartrate.view.MyDialog;
import com.jallario.heartrate.view.WeightSemiRingView;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightActivity extends GlobalActivity
{
    private static final String TAG = "WeightActivity";
    private Button leftButton;
    private Button rightButton;
    private Button addWeightButton; 
    private Button managerWeightButton;
    
    TextView weightValueText;
    TextView fatRateText; 
    TextView evaluationText;
    WeightSemiRingView semiRingView;

    private ListView historyList;
    HistoryAdapter historyAdapter;

    LoadingDialog loadingDialog;

    FatRateData bodyProfile;
    
    float currentWeight;
   
    /**
     * Holds the last toast so that showToast can cancel it before showing a new one.
     */
    private Toast toast;
    
    /**
     * Being static, the flag is shared by every instance and outlives this activity being
     * recreated; setting it to true causes one reload on the next onResume.
     */
    static public boolean isManagerWeightFinish = false;

    MyDialog dialog;

    // 获取到列表数据
    private ResponseCallback weightCallback;
    

    private View.OnClickListener clickListener;

    ResponseCallback deleteCallback;

    /**
     * Runs before onCreate, so weightCallback, clickListener and deleteCallback already exist when
     * onCreate wires them up.
     */
    public WeightActivity()
    {
        new SimpleDateFormat("yyyy-MM");
        currentWeight = 0;
        weightCallback = new WeightListCallback(this);
        new WeightActivityListener(this);
        clickListener = new WeightClickListener(this);
        deleteCallback = new DeleteWeightCallback(this);
        new WeightHistoryCallback(this);
    }

    /**
     * 获取体重记录数据
     */
    final void loadWeightData()
    {
        // Requires loadingDialog to exist already; onCreate builds it before any call to this
        // method can happen.
        loadingDialog.show();
        JSONObject object = new JSONObject();
        try
        {
            // Sends getAccountId under the key userId, whereas WeightFileActivity sends getUserId
            // under the same key.
            object.put("userId", UserManager.getInstance(this).getAccountId());
            // ServerApi is initialised with this activity on every load, just before the request.
            ServerApi.init(this);
            ServerApi.requestWeightList(object, weightCallback);
        }
        catch (JSONException e)
        {
            // On a JSON error the request is never sent and the loading dialog shown above stays
            // on screen.
            Log.e(TAG, e.toString());
        }
    }

    final void showToast(String content)
    {
        // Cancelling the previous toast keeps repeated messages from queueing up one after
        // another.
        if (toast != null)
        {
            toast.cancel();
        }

        toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.weight);
        
        TextView titleTextView = (TextView) findViewById(R.id.title_tv);
        titleTextView.setText(R.string.weight_main_title);

        addWeightButton = (Button) findViewById(R.id.add_weight_btn);
        managerWeightButton = (Button) findViewById(R.id.manager_weight_btn);
        rightButton = (Button) findViewById(R.id.right_btn);
        leftButton = (Button) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(clickListener);
        addWeightButton.setOnClickListener(clickListener);
        managerWeightButton.setOnClickListener(clickListener);
        rightButton.setBackgroundResource(R.drawable.weight_history_btn);
        rightButton.setOnClickListener(clickListener);
        historyList = (ListView) findViewById(R.id.weight_history);

        // The adapter starts with no data.
        historyAdapter = new HistoryAdapter(this, null);
        historyList.setAdapter(historyAdapter);

        semiRingView = (WeightSemiRingView) findViewById(R.id.weight_semiRing);
        dialog  = new MyDialog(this, true, 0 );

        // 初始化身体信息
        bodyProfile = new FatRateData();
        bodyProfile.setGender(UserManager.getInstance(this).getGender());
        float weight = UserManager.getInstance(this).getWeightValue();
        // A stored value of 0 is treated as unset and replaced by a default: 60 for weight, 170
        // for height and 30 for age.
        if (weight == 0)
        {
            weight = 60;
        }
        bodyProfile.setWeight(weight);
        int height = UserManager.getInstance(this).getHeightValue();
        if (height == 0)
        {
            height = 170;
        }
        bodyProfile.setHeight(height);
        int age = UserManager.getInstance(this).getAgeValue();
        if (age == 0)
        {
            age = 30;
        }
        bodyProfile.setAge(age);

        bodyProfile.setBodyType(UserManager.getInstance(this).getBodyType());

        weightValueText = (TextView) findViewById(R.id.weightactivity_weightvlaue_tv);
        // The displayed weight comes from getWeight, a different getter from the getWeightValue
        // used for the fat-rate profile.
        weightValueText.setText(String.valueOf(UserManager.getInstance(this).getWeight()));
        evaluationText = (TextView) findViewById(R.id.weightactivity_weightevaluation_tv);
        fatRateText = (TextView) findViewById(R.id.weightactivity_fatrate_tv);
        BodyFatCalculator calculator = new BodyFatCalculator();
        // Created before loadWeightData can run below, because that method calls show on it.
        loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));
        float fatrate = calculator.calculate(bodyProfile);
        fatRateText.setText((fatrate) + getString(R.string.fatrate_unit));
        semiRingView.setFatRate(fatrate);

		// A rate below 10 is labelled low and one above 23 high; a rate from 10 to 23, such as 15,
		// leaves the label as the layout set it.
		if (fatrate<10)
        {
			evaluationText.setText("偏低");
		}
        if (fatrate>23) 
        {
			evaluationText.setText("偏高");
		}
        if (NetworkUtil.isNetworkAvailable(this))
        {
            loadWeightData();
        }
        else
        {
            showToast(getString(R.string.no_network_sign));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        Log.i(TAG, "isManagerWeightFinish: "+isManagerWeightFinish);
        // The flag is checked and then cleared, so one setting causes at most one reload; it is
        // cleared even when offline, so no retry follows.
        if (isManagerWeightFinish)
        {
        	Log.i(TAG, "isManagerWeightFinish: "+isManagerWeightFinish);
        	if (NetworkUtil.isNetworkAvailable(this))
             {
                 loadWeightData();
             }
             else
             {
                 showToast(getString(R.string.no_network_sign));
             }
        	isManagerWeightFinish = false;
        }
      
        
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

}
