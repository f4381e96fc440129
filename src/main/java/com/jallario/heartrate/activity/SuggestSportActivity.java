/*
 * Shows a sport suggestion fetched from the server. onCreate builds a header bar with a back
 * action and a change action, looks up the suggestion text view, then calls loadSportSuggest. That
 * method either shows a toast when no network is available, or shows a loading dialog and sends a
 * request whose reply is handed to the shared handler. suggestText and loadingDialog are
 * package-visible so that the handler and listener classes in this package can update and dismiss
 * them.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import org.json.JSONObject;

/**
 * Represents the activity for showing the sport suggest.
 */
public class SuggestSportActivity extends GlobalActivity
{
    private FrameLayout headerContainer;
    private CustomActionBar actionBar;

    TextView suggestText;
    LoadingDialog loadingDialog;
    
    /**
     * 内部消息处理handler
     */
    private Handler handler = new SuggestSportHandler(this);
    
    /**
     * Gets the sport suggest data.
     */
    final void loadSportSuggest()
    {
        // Without a network no dialog is created, so loadingDialog keeps whatever value it had
        // before.
        if (!NetworkUtil.isNetworkAvailable(this))
        {
            Toast.makeText(this, getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
        }
        else
        {
            loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));
            loadingDialog.show();
            
            // The request body is an empty JSON object, so the server is sent no user fields for
            // this call.
            NetworkUtil.sendRequest(this, new JSONObject(), "getSportSuggest.do", handler);
        }         
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_suggest_sport);
        
        headerContainer = (FrameLayout)findViewById(R.id.header_sport_suggest);  
        String title = getString(R.string.title_sport_suggest);  
        String rightText = getString(R.string.suggest_change); 
        actionBar = AppHelper.createActionBar(this, R.drawable.back, new BackClickListener(this), title, rightText,
                new SuggestSportChangeListener(this));          
        headerContainer.addView(actionBar); 
        
        suggestText = (TextView)findViewById(R.id.suggest_sport);
        
        loadSportSuggest();
    }
}
