/*
 * Handles app-wide broadcasts about login and network failures. A broadcast carrying a true
 * loginfail extra, while a user is logged in, marks the login expired, clears user data, opens the
 * login screen and closes StartActivity. The three client network-error actions show a toast and
 * close any progress dialog. That dialog is registered beforehand through setProgressDialog and is
 * dropped after every broadcast.
 */
package com.jallario.heartrate.util;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.StartActivity;
import com.jallario.heartrate.activity.LoginActivity;
import com.jallario.heartrate.user.UserManager;

public class ExceptionReciver extends BroadcastReceiver {
	
	private static ProgressDialog progressDialog;
	
	/**
	 * Set this before each request that should close its dialog on failure, because onReceive
	 * forgets it after any broadcast.
	 */
	public static void setProgressDialog(ProgressDialog dialog)
	{
		progressDialog = dialog;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getBooleanExtra("loginfail", false)){ 
			
			// The logged-in check keeps repeated failure broadcasts from opening the login screen
			// more than once after the first one logs the user out.
			if(UserManager.getInstance(context).isLoggedIn()){
				
				UserManager.getInstance(context).setLoginExpired(true);
				AppCleaner.clearUserData(context);
				
				// 跳转到登录界面
				Intent loginIntent = new Intent();
				loginIntent.setClass(context, LoginActivity.class);
				loginIntent.putExtra("fromStartActivity", intent.getBooleanExtra("fromStartActivity", false));
				loginIntent.putExtra("sportNotify", StartActivity.sportNotify);
				// A new-task flag is needed to start an activity from a receiver context that is
				// not an activity.
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loginIntent);
				// StartActivity.instance is checked for null because StartActivity may not be
				// running.
				if(StartActivity.instance != null){
					StartActivity.instance.finish();
				}
			}
		}
		
		String action = intent.getAction();
		
		// All three network-error actions show the same message and close the dialog only if it is
		// still on screen.
		if (action.equals("com.jallario.heartrate.client.sockettimeout"))
		{
			Toast.makeText(context, context.getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT).show();
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
		else if(action.equals("com.jallario.heartrate.client.connectexception")){
			Toast.makeText(context, context.getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT).show();
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} 
		else if(action.equals("com.jallario.heartrate.client.connecttimeoutexception")){
			Toast.makeText(context, context.getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT).show();
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} 
		// Runs for every broadcast, including login failures and unrelated actions.
		progressDialog = null;
	}

}
