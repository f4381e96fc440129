/*
 * Shows a weight chart for a chosen day, week or month. onCreate sets up the date arrows, the
 * three period tabs and a header with back and share actions, which all share one click listener.
 * It then puts an empty data set on the chart, shows today's date and requests that day's records.
 * loadWeightData posts userId, date and dataType to getWeight.do for a logged-in user with a
 * network, with the reply going to responseHandler. switchTimeType sets the chart's x-label mode
 * for a tab and returns how many points that period has. calendar, the two date formats,
 * selectedType and dataType are package-visible state for the listener and handler classes.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.ChartView;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the activity for viewing weight records.
 */
public class WeightFileActivity extends GlobalActivity
{
    //定义顶部栏
    private FrameLayout headerContainer;
    private CustomActionBar actionBar;
    
    private ImageView prevDayButton, nextDayButton;
    TextView dateText;

    TextView dayTextView, weekTextView, monthTextView;
    ScrollView chartScrollView;
    LoadingDialog loadingDialog;

    Calendar calendar;
    /**
     * Gives the yyyy-MM-dd form used for day requests; monthFormat gives yyyy-MM.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    int selectedType = 0;
    /**
     * Sent as the request's type field; it starts at 1.
     */
    int dataType = 1;
    
    private View.OnClickListener clickListener = new WeightFileClickListener(this);
    
    private Handler responseHandler = new WeightFileHandler(this);

    /**
     * 切换图表的时间类型,返回对应的数据点个数
     */
    static int switchTimeType(WeightFileActivity activity, int viewId)
    {
        // Only the month case uses instance: it gives the number of days in the current month, for
        // example 30 in April or 29 in a leap-year February.
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        int count = 0;
        // An id other than the three tabs leaves the chart unchanged and returns 0.
        switch (viewId)
        {
            case R.id.weight_day:
                // The label modes pair day with 1, month with 2 and week with 3.
                getChartView(activity).setXLabelMode(1);
                count = 24;
                break;
            case R.id.weight_week:
                getChartView(activity).setXLabelMode(3);
                count = 7;
                break;
            case R.id.weight_month:
                getChartView(activity).setXLabelMode(2);
                count = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            default:
                break;
        }
        return count;
    }
     
    /**
     * 获取体重记录数据
     */
    final void loadWeightData(String date)
    {
        //判断是否已登入
        if (UserManager.getInstance(this).isLogin())
        {
            // Reached only for a logged-in user; a logged-out user gets no request and no message.
            if (!NetworkUtil.isNetworkAvailable(this))
            {
                Toast.makeText(this, getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // A new dialog is built for each request and stored so that code elsewhere can
                // dismiss it.
                loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));
                loadingDialog.show();
                
                JSONObject object = new JSONObject();
                try
                {
                    // UserManager is fetched with the application context here rather than the
                    // activity.
                    object.put("userId", UserManager.getInstance(getApplicationContext()).getUserId());
                    object.put("date", date);
                    object.put("type", dataType);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                
                NetworkUtil.sendRequest(this, object, "getWeight.do",
                		responseHandler);
                
            }
        }
    }

    static ChartView getChartView(WeightFileActivity activity)
    {
        // Looked up on each call rather than cached, so the content view must already be set.
        return (ChartView) activity.findViewById(R.id.weight_chart);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_weight);

        dateText = (TextView) findViewById(R.id.weight_file_time);
        prevDayButton = (ImageView) findViewById(R.id.day_pre);
        nextDayButton = (ImageView) findViewById(R.id.day_next);
        chartScrollView = (ScrollView) findViewById(R.id.scoll_weight);

        // 设置初始状态
        getChartView(this).setData(new ArrayList(), 1, 1, 3);

        dayTextView = (TextView) findViewById(R.id.weight_day);
        monthTextView = (TextView) findViewById(R.id.weight_month);
        weekTextView = (TextView) findViewById(R.id.weight_week);
        dayTextView.setOnClickListener(clickListener);
        monthTextView.setOnClickListener(clickListener);
        weekTextView.setOnClickListener(clickListener);

        prevDayButton.setOnClickListener(clickListener);
        nextDayButton.setOnClickListener(clickListener);


        headerContainer = (FrameLayout)findViewById(R.id.header_weight_file);  
        String title = getString(R.string.title_weight_file);  
        actionBar = AppHelper.createActionBar(this, R.drawable.back, 
        		new BackClickListener(this), 
        		title, R.drawable.btn_share_selector, 
        		new WeightFileShareListener(this));          
        headerContainer.addView(actionBar); 


        calendar = Calendar.getInstance();

        //显示当前日期
        String tempMonth = (calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : "" + (calendar
                .get(Calendar.MONTH) + 1));
        // Month and day are zero-padded by hand. Calendar.MONTH counts from 0, hence the +1, so 5
        // March gives "03" and "05".
        String tempDay = (calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) : "" + calendar.get(Calendar.DATE));
        
        dateText.setText(calendar.get(Calendar.YEAR) + "年" + tempMonth + "月" + tempDay + "日");
        // The first request asks for today in yyyy-MM-dd form, with dataType still 1.
        loadWeightData(dayFormat.format(calendar.getTime()));        
    }


}
