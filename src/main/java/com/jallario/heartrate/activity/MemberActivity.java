/*
 * Lets the signed-in user browse members, search them by user name and delete one. On leaving, it
 * writes either a chosen member's profile or a saved copy of the original user back into
 * UserManager. onCreate takes a UserBackup snapshot first, and onResume fetches the list through
 * MemberApi whenever a network is available. Searches go through NetworkUtil with the activity's
 * Handler, while list and delete replies arrive on ResponseCallback objects built in the
 * constructor. selectedPosition links the list to finish(): -1 means restore the backup, and any
 * other value is an index into members.
 */
package com.jallario.heartrate.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.api.MemberApi;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.model.MemberItem;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.AppCleaner;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.util.UserBackup;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends GlobalActivity{
    /** 搜索框 */
    private EditText searchEdit;
    /** 搜索按钮 */
    private ImageView   searchButton;
    /** 搜索框的加号按钮 */
    private TextView    addButton;
    /** 修改分组按钮 */
    private TextView    modifyGroupButton;
    /** 添加好友和 修改分组的pop按钮的父控件 */
    LinearLayout   popupLayout;
    /** 成员列表Listview和适配器*/
    ListView memberList;
    MemberAdapter memberAdapter;
    /**
     * Raw list whose elements finish() casts to MemberItem; while selectedPosition is not -1 it
     * must be a valid index into this list.
     */
    List                        members=new ArrayList();
    String      pendingName;
    int         selectedIndex=-1;
    /**
     * -1 is the "nothing picked" value: finish() then restores the backup instead of copying
     * members.get(selectedPosition), and onActivityResult sets it back to -1 on every RESULT_OK.
     */
    int         selectedPosition=-1;
    
   
    private Toast toast;
    //公共类对象
    LoadingDialog loadingDialog ;
	//头部工具按钮
    private FrameLayout headerLayout;
	private CustomActionBar actionBar;
	
    /**成员列表点击侦听 */
    AdapterView.OnItemClickListener itemClickListener=new MemberItemClickListener(this);
    /**控件的侦听器 */
    private View.OnClickListener clickListener=new MemberClickListener(this);

    /** 获取群组成员回调 */
    private ResponseCallback getMemberCallback;

    /** 删除好友请求回调 */
    ResponseCallback addFriendCallback;

	/** 联网操作的Handle */
    private Handler handler = new MemberHandler(this);

    /**
     * The callbacks are created at construction, so they exist before onCreate or onResume can
     * start a request that reports to them.
     */
    public MemberActivity() {
        new MemberCallback(this);
        getMemberCallback = new GetMemberCallback(this);
        addFriendCallback = new AddFriendCallback(this);
    }

    /** 载入成员列表 */
    final void loadMembers(){
    	 // Uses the loadingDialog created in onCreate; its caller is onResume, which the lifecycle
    	 // runs only after onCreate.
    	 loadingDialog.setMessage(getString(R.string.getting_member));
         loadingDialog.show();
         JSONObject jsonObject   =   new JSONObject();
     	
         try {
         	// The request carries both the id and the name of the current UserManager user.
         	jsonObject.put("userId", UserManager.getInstance(this).getUserId());
         	jsonObject.put("userName", UserManager.getInstance(this).getUserName());
         	
         	MemberApi.getInstance(this);
 			// The reply goes to getMemberCallback, not to handler as in searchMembers.
 			MemberApi.getMembers(jsonObject, getMemberCallback);
 		} catch (JSONException e) {
 			Log.e("MemberActivity",e.toString());
 		} 
         
    }

    /** 弹出删除成员的确认框（确认在取消键位，取消在确认键位） */
    static void showDeleteDialog(MemberActivity activity, int position, String friendId) {
        // friendId travels inside DeleteConfirmListener, so the dialog itself keeps no member
        // state.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.group_delete_tip))
                .setNegativeButton(activity.getString(R.string.common_confirm), new DeleteConfirmListener(activity, friendId))
                .setPositiveButton(activity.getString(R.string.common_cancle), new DeleteCancelListener(activity)).create();
        // Touching outside no longer dismisses the dialog; it closes through one of its buttons or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**显示Toast消息
     * 
     * @param info ：需要显示的消息
     */
    final void showToast(String info) {
		// Cancelling the previous toast makes repeated messages replace each other instead of
		// queueing up.
		if (toast != null) {
			toast.cancel();
			toast =null;
		}
		toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
		toast.show();
	}
    
    /** 搜索群组成员 */
    final void searchMembers() {
        // Without a network the method returns before any dialog is shown or request is sent.
        if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
			return;
		}

		// A fresh dialog replaces the one from onCreate, so later loadMembers and deleteMember
		// calls show this new instance.
		loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));
		loadingDialog.show();

		JSONObject param = new JSONObject();
		try {
			// The typed text is sent untrimmed as userName, next to the current user's id.
			param.put("userName", searchEdit.getText().toString());
			param.put("userId", UserManager.getInstance(getApplicationContext()).getUserId());
		} catch (JSONException e) {
			Log.e("MemberActivity", e.toString());
		}
		// The response is not handled here; handler is the MemberHandler created with this
		// activity.
		NetworkUtil.sendRequest(this, param,
				"getMember.do", handler);

    }

    /** 删除群组成员 */
    static void deleteMember(MemberActivity activity, String friendId) {
        // The current loadingDialog is reused without a new message, so it shows whatever text it
        // last had.
        activity.loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserManager.getInstance(activity).getUserId());
            jsonObject.put("friendId", friendId);
            MemberApi.getInstance(activity);
            // The delete result is reported to addFriendCallback.
            MemberApi.deleteFriend(jsonObject, activity.addFriendCallback);
        } catch (JSONException e) {
            Log.e("MemberActivity", e.toString());
        }
    }
    
    @Override
    public void finish(){
        // When a member was chosen, its seven profile fields overwrite the current user, so the
        // app continues as that member.
        if (selectedPosition!=-1)
        {
            //更新个人信息模型
            UserManager.getInstance(getApplicationContext()).setUserId(((MemberItem)members.get(selectedPosition)).getUserId());
            UserManager.getInstance(getApplicationContext()).setUserName(((MemberItem)members.get(selectedPosition)).getUserName());
            UserManager.getInstance(getApplicationContext()).setPassword(((MemberItem)members.get(selectedPosition)).getPassword());
            UserManager.getInstance(getApplicationContext()).setNickName(((MemberItem)members.get(selectedPosition)).getNickName());
            UserManager.getInstance(getApplicationContext()).setSex(((MemberItem)members.get(selectedPosition)).getSex());
            UserManager.getInstance(getApplicationContext()).setBirthday(((MemberItem)members.get(selectedPosition)).getBirthday());
            UserManager.getInstance(getApplicationContext()).setPhone(((MemberItem)members.get(selectedPosition)).getPhone());
        }
        else
        {//取出备份还原
            // UserBackup.savedUser holds the snapshot taken in onCreate, and the same seven fields
            // are copied back from it.
            UserManager.getInstance(getApplicationContext()).setUserId(UserBackup.savedUser.getUserId());
            UserManager.getInstance(getApplicationContext()).setUserName(UserBackup.savedUser.getUserName());
            UserManager.getInstance(getApplicationContext()).setPassword(UserBackup.savedUser.getPassword());
            UserManager.getInstance(getApplicationContext()).setNickName(UserBackup.savedUser.getNickName());
            UserManager.getInstance(getApplicationContext()).setSex(UserBackup.savedUser.getSex());
            UserManager.getInstance(getApplicationContext()).setBirthday(UserBackup.savedUser.getBirthday());
            UserManager.getInstance(getApplicationContext()).setPhone(UserBackup.savedUser.getPhone());
        }
      //清空备份
        AppCleaner.clearBackup(getApplicationContext());
        // The backup is cleared only after one of the two branches has used it, and super.finish()
        // runs last.
        super.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any OK result clears the selection, so a later finish() restores the backup unless a
        // member is picked again.
        if(resultCode == RESULT_OK){
            selectedPosition=-1;
            Bundle  bundle  =   data.getExtras();
            // The list is refreshed only when the returned extras hold "back" as true: the search
            // box is emptied and searchMembers runs with the cleared text.
            if (bundle.getBoolean("back"))
            {
                searchEdit.setText("");
                searchMembers();
            }
            
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // finish() puts this user back when no member was chosen.
        UserBackup.backup(getApplicationContext());
        headerLayout = (FrameLayout) findViewById(R.id.header_member);
	    // In the header bar, the back icon uses MemberBackListener and the right add icon uses
	    // MemberAddListener.
	    actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back,
				new MemberBackListener(this), getString(R.string.title_member),
				R.drawable.add_member_selected_btn,
				new MemberAddListener(this));
		headerLayout.addView(actionBar);

        memberAdapter = new MemberAdapter(this, null);
		// Created here so that loadMembers, called from onResume, always has a dialog to show.
		loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));

        memberList              =   (ListView)findViewById(R.id.member_list);
        memberList.setAdapter(memberAdapter);
        searchEdit              =   (EditText)findViewById(R.id.search_edit);
        searchButton            =   (ImageView)findViewById(R.id.search_btn);
        addButton               =   (TextView)findViewById(R.id.member_add);
        modifyGroupButton       =   (TextView)findViewById(R.id.member_modify_group);
        popupLayout             =   (LinearLayout)findViewById(R.id.member_popup);
        
        
        //设置侦听器
        searchButton.setOnClickListener(clickListener);
        popupLayout.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        modifyGroupButton.setOnClickListener(clickListener);

 		android.support.v4.app.AppHelper.hideKeyboard(this, searchEdit);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is visible, back only hides it. super is not called, so the default back
        // handling that would leave the activity does not happen for this press.
        if (keyCode==KeyEvent.KEYCODE_BACK&&popupLayout.getVisibility()==View.VISIBLE)
        {
            popupLayout.setVisibility(View.GONE);
            return false;
        }
       return super.onKeyDown(keyCode, event); 
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
        Log.i("MemberActivity", "member activity on restart");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        //倒入最新的群组成员列表
        if (NetworkUtil.isNetworkAvailable(this))
        {
            // Runs on every resume, including a return from another screen, so the list is fetched
            // again each time.
            loadMembers();
        }
        else
        {//提醒没有网络连接
            showToast(getString(R.string.no_network_sign));
        }
    }

}
