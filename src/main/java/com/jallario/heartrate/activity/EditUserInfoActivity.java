/*
 * Runs a screen that adds a new user or edits an existing one across three tabbed fragments, then
 * saves the result through the presenter. onCreate reads the bundle built by newInstance and picks
 * add or edit mode from whether a user was passed. init links the tab strip and the pager to each
 * other, registers on the event bus and asks for the user manager. An avatar taken by the camera
 * or picked from the gallery goes to CropAvatarActivity, and the cropped path comes back as a
 * CropAvatarEvent. On the menu tap the fragments fill in the user, any chosen avatar is uploaded
 * first, and the add or update result callback reports the outcome, posts events, notifies the
 * bridge and closes the screen.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.adapter.UserInfoFragmentAdapter;
import com.jallario.heartrate.aidl.AIDLBridgeConn;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.event.CropAvatarEvent;
import com.jallario.heartrate.event.GetUserManagerEvent;
import com.jallario.heartrate.event.NewUserAddedEvent;
import com.jallario.heartrate.event.RefreshUserInfoEvent;
import com.jallario.heartrate.event.SendUserManagerEvent;
import com.jallario.heartrate.exception.UserParamException;
import com.jallario.heartrate.fragment.BaseInfoFragment;
import com.jallario.heartrate.fragment.BasicInfoFragment;
import com.jallario.heartrate.fragment.HealthStateFragment;
import com.jallario.heartrate.fragment.LifeHabitFragment;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.UserInfoPresenter;
import com.jallario.heartrate.mvp.view.UserInfoView;
import com.jallario.heartrate.util.SingleMediaScanner;
import com.jallario.heartrate.view.IndexTabLayout;
import com.pgyersdk.crash.PgyCrashManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditUserInfoActivity extends BaseBackBarActivity implements UserInfoView,BaseBackBarActivity.OnMenuItemClickLisener{
	/**
	 * Working copy of the user that the fragments fill in: a new empty object in add mode, or the
	 * passed-in one in edit mode.
	 */
	private UserInfoExtra userInfoExtra;
	/**
	 * Set by onReceiveUserManager after init posts GetUserManagerEvent, and null until that reply
	 * arrives; passed on to MainTabActivity after the first user is added.
	 */
	private UserManager userManager;
	/**
	 * True when no user was passed in. Saving then adds instead of updating, and the avatar upload
	 * uses a random id instead of the user's id.
	 */
	private boolean isAddNew;
	/**
	 * Request codes for the gallery and the camera, matched in onActivityResult.
	 */
	protected static final int CHOOSE_PICTURE = 0;
	protected static final int TAKE_PICTURE = 1;
	/**
	 * Request code used each time the crop screen is started.
	 */
	protected final int CODE_CROP_AVATAR=0x30;
	
	private String picturePath;
	/**
	 * Image handed to the crop screen, either the camera's output target or the picked gallery
	 * file. It is saved in onSaveInstanceState because the activity may be recreated while the
	 * camera app runs.
	 */
	protected File tempFile;
	PopupWindow dialogCAvatar;
	@BindView(R.id.viewPager) ViewPager viewPager;
	@BindView(R.id.tabLayout) IndexTabLayout tabLayout;
	/**
	 * Packs the user (null for add mode) and two flags into a nested bundle under "bundle";
	 * onCreate reads it back with the same keys.
	 */
	public static void newInstance(Context cxt,UserInfoExtra userInfo,boolean isFirstAddUser,boolean isUpdateMsg){
		Intent intent = new Intent();
		intent.setClass(cxt, EditUserInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("userInfo", userInfo);
		bundle.putBoolean("first_add_user", isFirstAddUser);
		bundle.putBoolean("from_update_msg", isUpdateMsg);
		intent.putExtra("bundle", bundle);
		cxt.startActivity(intent);
	}
	UserInfoPresenter mPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// tempFile is restored first so that a camera result arriving after recreation can still
		// find its file.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.tri_activity_edit_userinfo);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		UserInfoExtra userInfo = bundle.getParcelable("userInfo");
		isFirstAdd = bundle.getBoolean("first_add_user");
		isUpdateMsg = bundle.getBoolean("from_update_msg");
		if(isFirstAdd) {
			Toast.makeText(this, getString(R.string.at_least_add_one_user), Toast.LENGTH_SHORT).show();
		}
		// No user passed means add mode.
		if(userInfo==null){
			setTitleText(getString(R.string.add_userinfo_title));
			this.userInfoExtra  = new UserInfoExtra();
			isAddNew = true;
		}else{
			setTitleText(getString(R.string.edit_userinfo_title));
			this.userInfoExtra = userInfo;
			isAddNew = false;
			// The name before editing is kept because the update result sends both the old and the
			// new name to the bridge.
			oldUserName = userInfo.getUserName();
		}
		setTitleTextColor(getResources().getColor(R.color.black));
		// The one menu item reaches onMenuItemClicked through the listener registered on the next
		// line.
		addMenuItem(new BackBarMenu(getString(R.string.finish_text), getResources().getColor(R.color.text_color_orange), 16));
		setOnMenuItemClickLisener(this);
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getPath());
		}
	}
	
	BasicInfoFragment basicInfoFragment = null;
	HealthStateFragment healthStateFragment = null;
	LifeHabitFragment lifeHabitFragment = null;
	List<BaseInfoFragment> fragments  ;
	UserInfoFragmentAdapter  fragmentAdapter;
	/**
	 * Reuses any of the three fragments that the fragment manager already holds, for example after
	 * recreation, and creates only the missing ones. The fields are reset to null first so they
	 * always point at the current instances. With all three restored, no newInstance call is made.
	 */
	private List<BaseInfoFragment> findOrCreateFragments(){
		basicInfoFragment = null;
		healthStateFragment = null;
		lifeHabitFragment = null;
		if(fragments==null){
			fragments = new ArrayList<BaseInfoFragment>();
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> list = fragmentManager.getFragments();
		for (Fragment fragment : list) {
			if(fragment instanceof BasicInfoFragment){
				basicInfoFragment = (BasicInfoFragment)fragment;
			}
			if(fragment instanceof HealthStateFragment){
				healthStateFragment = (HealthStateFragment)fragment;
			}
			if(fragment instanceof LifeHabitFragment){
				lifeHabitFragment = (LifeHabitFragment)fragment;
			}
		}
		if(basicInfoFragment==null){
			basicInfoFragment =  BasicInfoFragment.newInstance(userInfoExtra);
		}
		if(healthStateFragment==null){
			healthStateFragment = HealthStateFragment.newInstance(userInfoExtra);
		}
		if(lifeHabitFragment==null){
			lifeHabitFragment = LifeHabitFragment.newInstance(userInfoExtra);
		}
		// On the first call the list is empty and gets the fragments in tab order (basic, health,
		// lifestyle), matching the tab labels added in init; later calls leave the list as it is.
		if(fragments.size()<3){
			fragments.add(basicInfoFragment);
			fragments.add(healthStateFragment);
			fragments.add(lifeHabitFragment);
		}
		return fragments;
	}
	boolean isFirstAdd;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding the presenter and leaving the bus stops late callbacks and events from
		// reaching a destroyed activity.
		mPresenter.unbindView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onReceiveUserManager(SendUserManagerEvent event){
		UserManager userManager = event.getUserManager();
		this.userManager = userManager;
	}
	String avatarPath = null;
	@Subscribe
	public void onCropFinished(CropAvatarEvent event){
		String path = event.getPath();
		if(!TextUtils.isEmpty(path)){
			avatarPath = path;
			basicInfoFragment.setAvatar(path);
		}

	}
	String oldUserName;
	boolean isUpdateMsg = false;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void init() {
		// Binding has to come before tabLayout and viewPager are used below.
		ButterKnife.bind(this);
		tabLayout.addIndexTab(new IndexTabLayout.IndexTab(getString(R.string.tab_text_basic)));
		tabLayout.addIndexTab(new IndexTabLayout.IndexTab(getString(R.string.tab_text_health_state)));
		tabLayout.addIndexTab(new IndexTabLayout.IndexTab(getString(R.string.tab_text_life_habit)));
		tabLayout.create();
		// This listener and the page listener below keep the tabs and the pager in step: tapping a
		// tab moves the pager, and swiping selects the matching tab.
		tabLayout.setTabSelectedListener(new IndexTabLayout.TabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
				viewPager.setCurrentItem(position);
			}
		});
		fragmentAdapter = new  UserInfoFragmentAdapter(getSupportFragmentManager(),findOrCreateFragments());
		viewPager.setAdapter(fragmentAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				tabLayout.selectTab(position);
			}
		});
		if(simpleProgressDialog==null){
			simpleProgressDialog = new  SimpleProgressDialog(this).setMessage(getString(R.string.hint_editing)).create();
		}
		mPresenter=new UserInfoPresenter();
		mPresenter.bindView(this);
		// Registering before posting GetUserManagerEvent lets the SendUserManagerEvent reply reach
		// onReceiveUserManager.
		EventBus.getDefault().register(this);
		EventBus.getDefault().post(new GetUserManagerEvent());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果是调用相机拍照时
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			Uri uri = null;
			// With EXTRA_OUTPUT set, the camera may return no data, so the URI falls back to
			// tempFile. Either way, the crop screen is given tempFile's path, not the returned
			// URI.
			if (data == null) {
				uri = Uri.fromFile(tempFile);
			}else {
				uri = data.getData();
			}
			if (uri != null) {
				// 通知图库更新
				MediaScannerConnection.scanFile(this, new String[] { tempFile.getAbsolutePath() }, null, null);
				new SingleMediaScanner(this, tempFile);
				startActivityForResult(CropAvatarActivity.newInstance(this, tempFile.getPath()), CODE_CROP_AVATAR);
			}
		}
		// 相册选择图片
		if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK && data != null) {
			//得到图片的全路径
			Uri uri = data.getData();
			String[] filePathColumns = { MediaStore.Images.Media.DATA };
			// Turns the picked content URI into a file path through the DATA column. It returns
			// silently when there is no cursor, no row, no such column or no value.
			Cursor c = getContentResolver().query(uri, filePathColumns, null, null, null);
			if (c == null) {
				return;
			}
			String path = null;
			try {
				if (c.moveToFirst()) {
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					if (columnIndex >= 0) {
						path = c.getString(columnIndex);
					}
				}
			} finally {
				// Closing in finally releases the cursor even if reading throws.
				c.close();
			}
			if (path == null) {
				return;
			}
			picturePath = path;
			// The picked file replaces tempFile, so onSaveInstanceState now keeps the gallery
			// path.
			tempFile=new File(picturePath);
			startActivityForResult(CropAvatarActivity.newInstance(this, tempFile.getPath()), CODE_CROP_AVATAR);
		}
	}
	/**
	 * 打开修改头像菜单弹出框
	 */
	public void dialogChangeAvatar(){
		// The popup is built on the first call and reused after that.
		if(dialogCAvatar==null){
			View menuView=LayoutInflater.from(this).inflate(R.layout.tri_bottom_popmenu, null);
			View maskView=menuView.findViewById(R.id.maskView);
			TextView btn1,btn2,btnCancel;
			btn1=(TextView) menuView.findViewById(R.id.btnTab1);
			btn2=(TextView) menuView.findViewById(R.id.btnTab2);
			btnCancel=(TextView) menuView.findViewById(R.id.btnCancel);
			btn1.setOnClickListener(dialogBtnClickListener);
			btn2.setOnClickListener(dialogBtnClickListener);
			btnCancel.setOnClickListener(dialogBtnClickListener);
			menuView.setFocusable(true);
			menuView.setFocusableInTouchMode(true);
			
			dialogCAvatar = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialogCAvatar.setFocusable(true);
			dialogCAvatar.setOutsideTouchable(false);

			// Outside touches are turned off, so tapping the mask area is what dismisses the
			// popup.
			maskView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialogCAvatar!=null){
						dialogCAvatar.dismiss();
					}
				}
			});
			dialogCAvatar.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			
		}
		dialogCAvatar.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Folder under external storage where the camera photo is written.
	 */
	private String pathFolder=Environment.getExternalStorageDirectory() + "/gh/ring/userAvatar";
	View.OnClickListener dialogBtnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id=v.getId();
			switch (id) {
			case R.id.btnTab1:
				//相机拍照的处理事件
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// tempFile is set before the camera starts so that onActivityResult can find the
				// photo. The name is fixed, so each new photo replaces the previous one.
				tempFile = createFile();
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				startActivityForResult(intent, TAKE_PICTURE);
				dialogCAvatar.dismiss();
				break;
			case R.id.btnTab2:
				//相册选择图片的处理事件
				Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent2, CHOOSE_PICTURE);
				dialogCAvatar.dismiss();
				break;
			case R.id.btnCancel:
				if(dialogCAvatar!=null&&dialogCAvatar.isShowing()){
					dialogCAvatar.dismiss();
					
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Makes the avatar folder if it is missing and returns the fixed userAvatar.jpg path inside
	 * it. The file itself is not created here; the camera app writes it.
	 */
	File createFile() {
		String filename = "userAvatar.jpg";
		File file = new File(pathFolder);
		if (!file.exists()) {
			file.mkdirs();
		}
		File avaterFile=new File(pathFolder+"/"+filename);
		return avaterFile;
	}
	@Override
	public void serverNoRespView() {
	}
	
	@Override
	public void noInternetView() {
	}
	@Override
	public void onMenuItemClicked(BackBarMenu menu) {
		// The user passes through the three fragments in order, each taking the previous result.
		// Only the final result is checked, and null stops the save without showing the dialog or
		// disabling the menu.
		UserInfoExtra userInfo  = basicInfoFragment.carveUserInfo(userInfoExtra);

			userInfo  = healthStateFragment.carveUserInfo(userInfo);

			userInfo  = lifeHabitFragment.carveUserInfo(userInfo);
		if(userInfo==null){
			return;
		}else{
			userInfoExtra = userInfo;
		}
		// When a cropped avatar exists it is uploaded first, and the save continues in
		// uploadAvatarSuccess. Otherwise the add or update starts right away.
		if(!TextUtils.isEmpty(avatarPath)){
			if(isAddNew){
				// In add mode a new random UUID serves as the id for the upload.
				String id = UUID.randomUUID().toString();
				mPresenter.editUserAvatar(Preferences.getInstance().getUseraccount(),id , avatarPath, 1);
			}else{
				mPresenter.editUserAvatar(Preferences.getInstance().getUseraccount(),userInfoExtra.getUserId() , avatarPath, 1);
			}
		}else{

			if(isAddNew){
				userInfoExtra.setManagerId(Preferences.getInstance().getManagerId());
				mPresenter.addUserInfo(userInfoExtra);
			}else{
				mPresenter.updateUserInfo(userInfoExtra);
			}
		}
		// The dialog and the disabled menu stay until a result callback or uploadAvatarFailed
		// cancels them.
		simpleProgressDialog.show();
		disableMenu();
	}
	@Override
	public void setPresenter(UserInfoPresenter presenter) {
		if(mPresenter!=presenter){
			mPresenter=presenter;
		}
	}
	@Override
	public void hintAddInfoResult(boolean success, String msg) {
		if(success){
			setResult(RESULT_OK);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new NewUserAddedEvent(userInfoExtra));
			EventBus.getDefault().post(new RefreshUserInfoEvent());
			this.finish();
			// 0: user added
			AIDLBridgeConn.newInstance().userManage(0,"",userInfoExtra.getUserName());
			if(isFirstAdd){
				MainTabActivity.onNewInstance(userManager,this);
			}
		}else{
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		simpleProgressDialog.cancel();
		enableMenu();
	}
	@Override
	public void hintUpdateInfoResult(boolean success, String msg) {
		if(success){
			setResult(RESULT_OK);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new RefreshUserInfoEvent());
			// An empty old name in an update is reported to the crash manager as a caught
			// exception, but the update still goes on with that empty name.
			if(TextUtils.isEmpty(oldUserName)){
				UserParamException e = new UserParamException("更新操作，不可能存在无效的旧userName！");
				PgyCrashManager.reportCaughtException(this, e);
			}
			// 1: user updated
			AIDLBridgeConn.newInstance().userManage(1,oldUserName,userInfoExtra.getUserName());

			// When started from an update message, the monitor screen opens once, and the flag is
			// cleared.
			if(isUpdateMsg) {
				startActivity(new Intent(this, MonitorActiviy.class));
				isUpdateMsg = false;
			}
			this.finish();
		}else{
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		simpleProgressDialog.cancel();
		enableMenu();
	}
	SimpleProgressDialog simpleProgressDialog;
	@Override
	public void uploadAvatarSuccess(String filePath, String userId) {
		// Stores the uploaded image path. In add mode it also takes the user id from the upload
		// and sets the manager id, then runs the same add or update as the no-avatar path.
		userInfoExtra.setUserImg(filePath);
		if(isAddNew){
			userInfoExtra.setManagerId(Preferences.getInstance().getManagerId());
			userInfoExtra.setUserId(userId);
			mPresenter.addUserInfo(userInfoExtra);
		}else{
			mPresenter.updateUserInfo(userInfoExtra);
		}
	}
	@Override
	public void uploadAvatarFailed(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		simpleProgressDialog.cancel();
		enableMenu();
	}
}
