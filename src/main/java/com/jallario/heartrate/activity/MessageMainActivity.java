/*
 * Lists the user's messages, marks single messages as read and deletes groups of them through
 * MessageApi, each with its own ResponseCallback. onCreate wires the list, the hidden delete
 * button and the back button, then loads messages if a network is available. The static
 * needsRefresh flag is shared with MessageDetailActivity, which sets it in finish so that onResume
 * here reloads the list once. The static helpers post list and no-data updates to the UI thread.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.api.MessageApi;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* <p>类或接口名称: MessageMainActivity</p>
* <p>功能描述: 消息主界面</p>
 */
public class MessageMainActivity extends Activity {

	/** 消息列表 */
	private ListView messageList;
	/** 消息列表的适配器 */
	MessageAdapter messageAdapter;
	/** 消息列表的侦听器 */
	private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);
	/** 消息列表长按的侦听器 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new MessageItemLongClickListener(this);
	/** 控件的侦听器 */
	private View.OnClickListener clickListener = new MessageClickListener(this);
	/** 删除按钮 */
	Button rightButton;
	/** 返回按钮 */
	private Button leftButton;
	// Toast
	private Toast toast;
	// 公共类对象
	LoadingDialog loadingDialog;
	// 请求监听
	private ResponseCallback listCallback = new ListCallback(this);
	
	/** 请求返回是列表 */
	List messages ;
	  /** 布局容器 */
    RelativeLayout  noDataLayout;
    ResponseCallback readCallback;
	/**
	 * 消息删除请求回调
	 */
	ResponseCallback deleteCallback = new DeleteCallback(this);
	
	/**
	 * 消息列表的刷新状态
	 */
	public static boolean	needsRefresh    =   false;

	public MessageMainActivity() {
		new MessageCallback(this);
		readCallback = new ReadCallback(this);
	}
	
	/**
	 * 载入消息列表  通过网络I/O
	 */
	final void loadMessages(){
		// The message is reset here because deleteMessages switches the shared dialog to the
		// deleting text.
		loadingDialog.setMessage(getString(R.string.network_loading_data));
		loadingDialog.show();
		JSONObject jsonObject   =   new JSONObject();
    	try {
    		// Only the receiver's user id is sent, and the reply goes to listCallback.
    		jsonObject.put("toUserId", UserManager.getInstance(this).getUserId());
    		MessageApi.getInstance(this);
			MessageApi.getMessages(jsonObject,listCallback);
		} catch (JSONException e) {
			Log.e("MessageMainActivity",e.toString());
		}
    	    	
	}

	static void markMessageRead(MessageMainActivity activity, int id) {
		JSONObject jsonObject = new JSONObject();
		try {
			// No dialog is shown for marking a message read; only its id is sent, and the reply
			// goes to readCallback.
			jsonObject.put("id", id);
			MessageApi.getInstance(activity);
			MessageApi.markRead(jsonObject, activity.readCallback);
		} catch (JSONException e) {
			Log.e("MessageMainActivity", e.toString());
		}
	}
	
	
	final void showToast(String info) {
		// The old toast is cancelled and then replaced, so a new message cuts off the previous
		// one.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
		toast.show();
	}

	/** 删除消息 */
	static void deleteMessages(MessageMainActivity activity, String ids) {
		activity.loadingDialog.setMessage(activity.getString(R.string.data_deleting));
		activity.loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			// All ids go in one string field of a single request.
			jsonObject.put("ids", ids);
			MessageApi.getInstance(activity);
			MessageApi.deleteMessages(jsonObject, activity.deleteCallback);
		} catch (JSONException e) {
			Log.e("MessageMainActivity", e.toString());
		}
	}

	static void updateListOnUiThread(MessageMainActivity activity) {
		// runOnUiThread runs the Runnable at once when called on the UI thread and otherwise posts
		// it there.
		activity.runOnUiThread(new ListUpdateRunnable(activity));
	}

	static void showNoDataOnUiThread(MessageMainActivity activity) {
		activity.runOnUiThread(new NoDataRunnable(activity));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将布局文件加载到界面
		setContentView(R.layout.message_main);

		// 找到对应控件
		messageList =(ListView) findViewById(R.id.messagelist_lv);
		((TextView)findViewById(R.id.title_tv)).setText(R.string.messagemain_title);
		// 无数据布局
		noDataLayout    =   (RelativeLayout)findViewById(R.id.no_data_rl);
		
		// 这是消息列表的适配器
		messageAdapter = new MessageAdapter(this, null);
		messageList.setAdapter(messageAdapter);
		messageList.setOnItemClickListener(itemClickListener);
		messageList.setOnItemLongClickListener(itemLongClickListener);
		// Starts as an empty list, not null, before the first reply arrives.
		messages = new ArrayList();

		rightButton = (Button) findViewById(R.id.right_btn);
		// Hidden at start, and also given the delete background and the shared click listener.
		rightButton.setVisibility(View.GONE);
		rightButton.setBackgroundResource(R.drawable.delete_btn);
		rightButton.setOnClickListener(clickListener);

		leftButton = (Button) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(clickListener);

		loadingDialog = new LoadingDialog(this,getString(R.string.network_loading_data));
		
		// The network is checked only at creation; without one, the user sees a toast and no list
		// request is sent here.
		if (!NetworkUtil.isNetworkAvailable(this))
        {//提醒没有网络连接
            showToast(getString(R.string.no_network_sign));
        }
        else
        {//载入最新的消息列表
        	loadMessages();
        	
        }
	}
	@Override
	protected void onResume()
	{
	    super.onResume();
	    if(needsRefresh)
	    {
	    	if (NetworkUtil.isNetworkAvailable(this))
	        {//重新获取数据
	            loadMessages();
	        }
	    	// The flag is cleared even when no network is available, so that refresh is dropped
	    	// rather than retried on the next resume.
	    	needsRefresh  =  false;
	    }
	}
}
