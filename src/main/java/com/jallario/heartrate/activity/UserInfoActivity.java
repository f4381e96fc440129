/*
 * Lists ten profile entries and shows how complete the stored profile is. onCreate adds a header
 * bar with only a back action, binds all ten rows to one shared click listener, and computes the
 * completeness once. onActivityResult recomputes it whenever a launched screen returns RESULT_OK,
 * so edits saved elsewhere through UserManager show up in the summary text.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.AppHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.view.CustomActionBar;

/**
 * Represents the activity for user information editon. 
 */
public class UserInfoActivity extends GlobalActivity
{
    //定义顶部栏
    private FrameLayout headerContainer;
    private CustomActionBar actionBar;   
    
    /**
     * Receives the completeness message written by updateCompleteness.
     */
    private TextView summaryText;

    private RelativeLayout infoLayout1;
    private RelativeLayout infoLayout2;
    private RelativeLayout infoLayout3;
    private RelativeLayout infoLayout4;
    private RelativeLayout infoLayout5;
    private RelativeLayout infoLayout6;
    private RelativeLayout infoLayout7;
    private RelativeLayout infoLayout8;
    private RelativeLayout infoLayout9;
    private RelativeLayout infoLayout10;
    
    /**
     * 计算用户信息的完整度
     */
    private void updateCompleteness()
    {
        // percent counts filled fields rather than holding a percentage; it is scaled to 0–100
        // only when the text is built.
        int total = 0;
        int percent = 0;
        
        //判断用户信息完整度的项目的总数
        total = 10;
        
        // Text fields count as filled when neither null nor empty, since TextUtils.isEmpty treats
        // null as empty.
        if (!TextUtils.isEmpty(UserManager.getInstance(this).getUserName()))
        {
            percent++;
        }
        
        if (!TextUtils.isEmpty(UserManager.getInstance(this).getAge()))
        {
            percent++;
        }
        
        if (!TextUtils.isEmpty(UserManager.getInstance(this).getSickness()))
        {
            percent++;
        }
        
        if (!TextUtils.isEmpty(UserManager.getInstance(this).getFood()))
        {
            percent++;
        }
        
        if (!TextUtils.isEmpty(UserManager.getInstance(this).getNormalHobby()))
        {
            percent++;
        }
        
        if (!TextUtils.isEmpty(UserManager.getInstance(this).getSportHobby()))
        {
            percent++;
        }
         
        // Numeric fields count as filled when non-zero, matching the detail screen, which stores 0
        // for a blank height, weight or waist.
        if (UserManager.getInstance(this).getHeight() != 0)
        {
            percent++;
        }
                
        if (UserManager.getInstance(this).getWeight() != 0)
        {
            percent++;
        }
        
        if (UserManager.getInstance(this).getWaist() != 0)
        {
            percent++;
        }
        
        if (UserManager.getInstance(this).getSex() != 0)
        {
            percent++;
        }
        
        //更新完整度的文本提示信息
        if (percent == 0 || percent % total != 0)
        {
            // Since percent ranges from 0 to 10, percent % total is non-zero for every count from
            // 1 to 9, so this branch covers every incomplete profile. For example, 5 filled fields
            // give (int)(5 / 10.0 * 100) = 50.
            summaryText.setText("您的个人资料完整度：" + (int)(percent / (double)total * 100) + "%，请加油完善哦！");   
        }
        else
        {
            // Reached only when all ten fields are filled, that is, when percent equals total.
            summaryText.setText("您的个人资料完整度：" + 100 + "%，真棒哦！");   
        }
    }
        
    /**
     * 各个信息条目的单击监听器
     */
    private final View.OnClickListener itemClickListener = new UserInfoItemClickListener(this);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other result code, such as a cancelled screen, leaves the summary unchanged.
        if (resultCode == RESULT_OK)
        {
            updateCompleteness();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_userinfo);
        
        headerContainer = (FrameLayout)findViewById(R.id.header_userinfo);  
        String title = getString(R.string.title_info);        
        // Passing null for the right text and its listener gives a header with no right-side
        // action.
        actionBar = AppHelper.createActionBar(this, R.drawable.back, new UserInfoBackListener(this), title, null, null);          
        headerContainer.addView(actionBar);         
               
        infoLayout1 = (RelativeLayout)findViewById(R.id.info_1_ll);
        infoLayout2 = (RelativeLayout)findViewById(R.id.info_2_ll);
        infoLayout3 = (RelativeLayout)findViewById(R.id.info_3_ll);
        infoLayout4 = (RelativeLayout)findViewById(R.id.info_4_ll);
        infoLayout5 = (RelativeLayout)findViewById(R.id.info_5_ll);
        infoLayout6 = (RelativeLayout)findViewById(R.id.info_6_ll);
        infoLayout7 = (RelativeLayout)findViewById(R.id.info_7_ll);
        infoLayout8 = (RelativeLayout)findViewById(R.id.info_8_ll);
        infoLayout9 = (RelativeLayout)findViewById(R.id.info_9_ll);
        infoLayout10 = (RelativeLayout)findViewById(R.id.info_10_ll);
        
        summaryText = (TextView)findViewById(R.id.info_summery);
        
        // One listener serves all ten rows; it receives the clicked row as its argument and must
        // tell the rows apart from that.
        infoLayout1.setOnClickListener(itemClickListener);
        infoLayout2.setOnClickListener(itemClickListener);
        infoLayout3.setOnClickListener(itemClickListener);
        infoLayout4.setOnClickListener(itemClickListener);
        infoLayout5.setOnClickListener(itemClickListener);
        infoLayout6.setOnClickListener(itemClickListener);
        infoLayout7.setOnClickListener(itemClickListener);
        infoLayout8.setOnClickListener(itemClickListener);
        infoLayout9.setOnClickListener(itemClickListener);
        infoLayout10.setOnClickListener(itemClickListener);
       
        // Runs after summaryText is looked up, since updateCompleteness writes into it.
        updateCompleteness();
    }
}
