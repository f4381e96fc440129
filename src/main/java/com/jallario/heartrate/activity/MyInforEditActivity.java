/*
 * Collects a person's name, birth date, sex, height, weight, waist and, in some modes, phone
 * number and group, then sends them to the server in one of four modes picked by the integer
 * "type" extra read in onCreate. onCreate finds the views and fills text or hints from UserManager
 * or from the MemberItem passed as "data". The submit paths register, modifyMine, modifyMember and
 * addMember each build a JSONObject from the fields, show loadingDialog and hand the object to
 * UserApi or MemberApi with one of the ResponseCallback fields. Head-image editing runs through
 * onActivityResult with request codes 1, 2 and 3, writing the cropped bitmap to photoPath and
 * setting photoChanged.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.api.MemberApi;
import com.jallario.heartrate.api.UserApi;
import com.jallario.heartrate.model.MemberItem;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.common.AppConstants;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.ImageLoader;
import com.jallario.heartrate.util.ImageUtil;
import com.jallario.heartrate.util.NetworkUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息编辑器，四种功能：注册页面个人信息编辑、监护人添加、监护人修改、个人信息修改
 */
public class MyInforEditActivity extends Activity {
	private static final String TAG = "MyInforEditActivity";
	Spinner sexSpinner, groupSpinner; // 性别选择框; 分组选择框
	TextView birthView; // 生日选择框
	EditText nameEdit, heightEdit, weightEdit, waistEdit, phoneEdit; // 编辑文本框
	ImageView headImage; // 头像控件
	/**
	 * Set only when editType is 1, from the "data" extra; modifyMember reads its values for any
	 * field the user left blank.
	 */
	MemberItem member; // 待编辑的成员信息对象(修改监护人)
	com.jallario.heartrate.view.MyDialog pickDialog; // 自定义对话框
	com.jallario.heartrate.view.LoadingDialog loadingDialog; // 等待对话框
	private Toast toast; // 提示对话框

	/**
	 * Chosen per mode in onCreate: the user's or friend's id plus ".png" under
	 * AppConstants.HEAD_PATH, or "tempic.png" when no id exists yet (types 2 and 3).
	 */
	String photoPath; // 头像文件路径
	String friendId, spareText; // friendId 用于监护人修改
	/**
	 * Values follow the onCreate switch: 0 edit own info, 1 edit guardian, 2 add guardian, 3
	 * registration; a missing extra gives 0.
	 */
	int editType; // 信息修改类别标志：修改自身;修改监护人;添加监护人;注册操作
	boolean photoChanged = false, isSelf = false;

	/* 注册：提交个人信息 */
	static void register(MyInforEditActivity activity, String phone,
			String password) {
		// Nothing is sent unless validateInput passes; the loading dialog is shown only after that
		// check.
		if (activity.validateInput()) {
			activity.loadingDialog.setMessage(activity
					.getString(R.string.register_ing));
			activity.loadingDialog.show();
			JSONObject object = new JSONObject();
			try {
				object.put("phone", phone);
				object.put("password", password);
				object.put("userName", activity.nameEdit.getEditableText()
						.toString().trim());
				object.put("birth", activity.birthView.getText().toString());
				// The spinner position is 0-based while sex is sent 1-based, so the first entry
				// goes out as 1; onCreate does the reverse with getSex() - 1.
				object.put("sex",
						activity.sexSpinner.getSelectedItemPosition() + 1);
				object.put("height", Integer.valueOf(activity.heightEdit
						.getEditableText().toString()));
				object.put("weight", Float.valueOf(activity.weightEdit
						.getEditableText().toString()));
				object.put("waist", Integer.valueOf(activity.waistEdit
						.getEditableText().toString()));
				// Registration sends userType 0, where addMember sends 1 for the same field.
				object.put("userType", 0);
				// UserApi.init is called with this activity before the request, and the reply
				// comes back on registerCallback.
				UserApi.init(activity);
				UserApi.register(object, activity.registerCallback);
			} catch (JSONException e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/* 重置头像修改标志 */
	static void clearPhotoChanged(MyInforEditActivity activity,
			boolean changed) {
		// Clears photoChanged whatever value the changed argument holds.
		activity.photoChanged = false;
	}

	private void loadMemberInfo(String memberId) {
		// The head image for the given id is fetched by ImageLoader and delivered to a
		// HeadImageCallback bound to this activity.
		new ImageLoader().loadHeadImage(memberId, new HeadImageCallback(this));
	}

	/* 判断输入合法性 */
	final boolean validateInput() {
		// Checks run in order name, birth, weight, height, waist, then phone; the first failure
		// shows a toast and returns false, so the user sees one message at a time.
		if (TextUtils.isEmpty(nameEdit.getEditableText().toString())) {
			showToast(getString(R.string.infor_not_completed));
			return false;
		}
		if (TextUtils.isEmpty(birthView.getText().toString())) {
			showToast(getString(R.string.infor_not_completed));
			return false;
		}
		String w = weightEdit.getEditableText().toString();
		if (TextUtils.isEmpty(w)) {
			showToast(getString(R.string.infor_not_completed));
			return false;
		} else if (!isDecimal(w)) {
			showToast(getString(R.string.number_not_sufficient));
			return false;
		}
		if (TextUtils.isEmpty(heightEdit.getEditableText().toString())) {
			showToast(getString(R.string.infor_not_completed));
			return false;
		}
		if (TextUtils.isEmpty(waistEdit.getEditableText().toString())) {
			showToast(getString(R.string.infor_not_completed));
			return false;
		}
		// A phone number is required only when a guardian is edited or added; phoneEdit is looked
		// up in onCreate only for those two types, so it is never read while null.
		if (editType == 1 || editType == 2) {
			if (TextUtils.isEmpty(phoneEdit.getEditableText().toString())) {
				showToast(getString(R.string.infor_not_completed));
				return false;
			}
			String mobileNum = phoneEdit.getEditableText().toString();
			Log.i(TAG, "mobileNum: " + mobileNum);
			// The number must be 11 digits starting with 13 and any digit, 15 and any digit but 4,
			// or 18 and 0 or 5 to 9; "13812345678" matches, "14812345678" does not.
			boolean isMatcher = Pattern
					.compile(
							"^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")
					.matcher(mobileNum).matches();
			Log.i(TAG, "isMatcher: " + isMatcher);
			if (!isMatcher) {
				showToast(getString(R.string.phone_num_error));
				return false;
			}else {
				return true;
			}
		}else {
			return true;
		}
	}

	/* 修改自己信息，未填写的项使用本地缓存 */
	static void modifyMine(MyInforEditActivity activity) {
		// Unlike register, no field is required: each blank field falls back to the value cached
		// in UserManager, so the request always carries a full record.
		JSONObject object = new JSONObject();
		String name = activity.nameEdit.getEditableText().toString();
		String birth = activity.birthView.getText().toString();
		String height = activity.heightEdit.getEditableText().toString();
		String waist = activity.waistEdit.getEditableText().toString();
		String weight = activity.weightEdit.getEditableText().toString();
		try {
			object.put("userId",
					UserManager.getInstance(activity.getBaseContext())
							.getUserId());
			if (!TextUtils.isEmpty(name)) {
				object.put("userName", name);
			} else {
				activity.nameEdit.getHint().toString();
				object.put("userName",
						UserManager.getInstance(activity.getBaseContext())
								.getUserName());
			}
			if (!TextUtils.isEmpty(birth)) {
				object.put("birth", birth);
			} else {
				activity.birthView.getHint().toString();
				object.put("birth",
						UserManager.getInstance(activity.getBaseContext())
								.getBirth());
			}
			object.put("sex", activity.sexSpinner.getSelectedItemPosition() + 1);
			if (!TextUtils.isEmpty(weight)) {
				// A filled weight that fails isDecimal ends the method here, before the loading
				// dialog is shown, so no dialog is left open.
				if (!isDecimal(weight)) {
					activity.showToast(activity
							.getString(R.string.number_not_sufficient));
					return;
				}
				object.put("weight", Float.valueOf(weight));
			} else {
				object.put("weight",
						UserManager.getInstance(activity.getBaseContext())
								.getWeight());
			}
			if (!TextUtils.isEmpty(height)) {
				object.put("height", Integer.valueOf(height));
			} else {
				object.put("height",
						UserManager.getInstance(activity.getBaseContext())
								.getHeight());
			}
			if (!TextUtils.isEmpty(waist)) {
				object.put("waist", Integer.valueOf(waist));
			} else {
				object.put("waist",
						UserManager.getInstance(activity.getBaseContext())
								.getWaist());
			}
			// The dialog is shown only once the whole object is built, which is why the early
			// weight return needs no dismiss.
			activity.loadingDialog.setMessage(activity
					.getString(R.string.modifing_mine));
			activity.loadingDialog.show();
			UserApi.init(activity);
			UserApi.modifyUser(object, activity.modifyMineCallback);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/* 有网络时在后台线程执行请求 */
	static void requestInBackground(MyInforEditActivity activity,
			String first, String second) {
		// Without a network only a toast appears; otherwise an InforEditRequestTask built from the
		// two strings runs on a new thread, so its work stays off the UI thread.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity,
					activity.getString(R.string.common_no_network),
					Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new InforEditRequestTask(activity, first, second))
					.start();
		}
	}

	/* 重置修改自身标志 */
	static void clearIsSelf(MyInforEditActivity activity, boolean self) {
		// Clears isSelf whatever value the self argument holds.
		activity.isSelf = false;
	}

	/**
	 * Cancelling the previous toast first makes a new message replace the one on screen instead of
	 * queueing behind it.
	 */
	final void showToast(String text) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	private Button leftButton, rightButton;

	/* 修改监护人信息，未填写的项使用原有信息 */
	static void modifyMember(MyInforEditActivity activity) {
		// Here the dialog is shown before the fields are read, so the weight check below must
		// dismiss it before returning.
		activity.loadingDialog.setMessage(activity
				.getString(R.string.modifing_member));
		activity.loadingDialog.show();
		JSONObject object = new JSONObject();
		try {
			String name = activity.nameEdit.getEditableText().toString()
					.trim();
			String birth = activity.birthView.getText().toString();
			object.put("userId", UserManager.getInstance(activity)
					.getUserId());
			String height = activity.heightEdit.getEditableText().toString();
			String weight = activity.weightEdit.getEditableText().toString();
			String waist = activity.waistEdit.getEditableText().toString();
			// groupId is the raw 0-based spinner position, unlike sex which is shifted by one.
			object.put("groupId", activity.groupSpinner.getSelectedItemPosition());
			// Blank fields fall back to the values in member, the record passed in when the screen
			// opened, rather than to UserManager.
			if (TextUtils.isEmpty(name)) {
				object.put("userName", activity.member.getName());
			} else {
				object.put("userName", name);
			}
			if (TextUtils.isEmpty(birth)) {
				object.put("birth", activity.member.getBirth());
			} else {
				object.put("birth", birth);
			}
			object.put("sex", activity.sexSpinner.getSelectedItemPosition() + 1);
			if (TextUtils.isEmpty(height)) {
				object.put("height", activity.member.getHeight());
			} else {
				object.put("height", Integer.valueOf(height));
			}
			if (TextUtils.isEmpty(weight)) {
				object.put("weight", activity.member.getWeight());
			} else {
				if (!isDecimal(weight)) {
					activity.showToast(activity
							.getString(R.string.number_not_sufficient));
					activity.loadingDialog.dismiss();
					return;
				}
				object.put("weight", Float.valueOf(weight));
			}
			if (TextUtils.isEmpty(waist)) {
				object.put("waist", activity.member.getWaist());
			} else {
				object.put("waist", Integer.valueOf(waist));
			}
			// friendId, taken from member in onCreate, names the guardian whose record the server
			// changes.
			object.put("friendId", activity.friendId);
			MemberApi.init(activity);
			MemberApi.modifyMember(object, activity.modifyMemberCallback);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/* 按钮点击回调函数 */
	private OnClickListener clickListener = new InforEditClickListener(this);

	/* 分组选择回调 */
	private OnItemSelectedListener groupSelectedListener = new InforEditGroupSelectedListener(
			this);
	/**
	 * 修改自己信息回调函数
	 */
	ResponseCallback modifyMineCallback = new ModifyMineCallback(this);
	ResponseCallback pendingCallback = new ModifyMinePendingCallback(this);

	/**
	 * 修改监护人信息回调函数
	 */
	ResponseCallback modifyMemberCallback = new ModifyMemberCallback(this);

	/**
	 * 添加监护人回调函数
	 */
	ResponseCallback addMemberCallback = new AddMemberCallback(this);
	/**
	 * 注册回调函数
	 */
	ResponseCallback registerCallback = new RegisterCallback(this);

	ResponseCallback spareCallback = new SpareCallback(this);

	/**
	 * Accepts an optional leading "+", then either "0." followed by digits 1 to 9 only, or a
	 * nonzero digit, any digits, a point and any digits; matches() needs the whole string, so
	 * "0.5" passes and "0.05" or "5" fail.
	 */
	static boolean isDecimal(String str) {

		Pattern pattern = Pattern
				.compile("\\+{0,1}[0]\\.[1-9]*|" + "\\+{0,1}[1-9]\\d*\\.\\d*");
		Matcher m = pattern.matcher(str);
		boolean b = m.matches();
		return b;
	}

	/* 添加监护人 */
	static void addMember(MyInforEditActivity activity) {
		// Goes through validateInput, including the phone check; the phone number is sent as
		// userAccount.
		if (activity.validateInput()) {
			activity.loadingDialog.setMessage(activity
					.getString(R.string.adding_member));
			activity.loadingDialog.show();
			JSONObject object = new JSONObject();
			try {
				object.put("userId", UserManager.getInstance(activity)
						.getUserId());
				object.put("groupId",
						activity.groupSpinner.getSelectedItemPosition());
				object.put("userAccount", activity.phoneEdit.getEditableText()
						.toString());
				object.put("userName", activity.nameEdit.getEditableText()
						.toString().trim());
				object.put("birth", activity.birthView.getText().toString());
				object.put("sex",
						activity.sexSpinner.getSelectedItemPosition() + 1);
				object.put("height", Integer.valueOf(activity.heightEdit
						.getEditableText().toString()));
				object.put("weight", Float.valueOf(activity.weightEdit
						.getEditableText().toString()));
				object.put("waist", Integer.valueOf(activity.waistEdit
						.getEditableText().toString()));
				object.put("userType", 1);
				MemberApi.init(activity);
				MemberApi.addMember(object, activity.addMemberCallback);
			} catch (JSONException e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/* 从相册选取头像 */
	static void pickFromGallery(MyInforEditActivity activity) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Request code 1 is answered in onActivityResult, which passes the picked image on to
		// cropping with code 3.
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent picdata) {
		super.onActivityResult(requestCode, resultCode, picdata);
		// Cancelled or failed results are ignored, so the head image and photoChanged stay as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// For code 2 the image already stored at photoPath is sent to cropping, whose result
			// comes back as code 3.
			case 2: // 裁剪photoPath处的照片
				try {
					ImageUtil.startPhotoZoom(
							MyInforEditActivity.this,
							Uri.fromFile(new File(photoPath)),
							3);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
				break;
			case 3: // 裁剪结果
				try {
					if (picdata != null) {

						// The crop result carries the bitmap in the "data" extra; without extras
						// nothing changes.
						if (picdata.getExtras() != null) {
							ImageUtil.clearImageFile(photoPath);
							Bitmap photo = (Bitmap) picdata
									.getExtras().getParcelable(
											"data");
							// The bitmap is written twice: under HEAD_PATH with the file-name part
							// of photoPath (photoPath ending "/42.png" gives "42.png"), and to
							// photoPath itself after the old file is cleared.
							ImageUtil.saveBitmap(photo,
									AppConstants.HEAD_PATH,
									photoPath.substring(photoPath
											.lastIndexOf("/") + 1));
							ImageUtil.saveBitmapToFile(photo, photoPath);
							Bitmap zoomed = ImageUtil.zoomBitmap(photo);
							headImage.setImageBitmap(zoomed);
							// Set only after both saves and the display update succeed; an
							// exception inside the try leaves it false.
							photoChanged = true;
							Log.i(TAG, "setLocalPhoto: " + photoChanged);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
				break;
			case 1: // 相册选取
				try {
					// The picked image's URI is cropped with result code 3; after this case
					// control falls into default, which only breaks.
					ImageUtil.startPhotoZoom(
							MyInforEditActivity.this, picdata.getData(),
							3);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.my_infor_edit);

		Intent intent = this.getIntent();
		// editType drives both the mode chosen in the switch below and later choices in
		// validateInput and onKeyDown.
		editType = intent.getIntExtra("type", 0);
		TextView titleTv = (TextView) this.findViewById(R.id.title_tv);
		loadingDialog = new com.jallario.heartrate.view.LoadingDialog(this,
				getString(R.string.network_loading_data));
		nameEdit = (EditText) findViewById(R.id.editmyinfor_name_et);
		birthView = (TextView) findViewById(R.id.editmyinfor_age_tv);
		birthView.setOnClickListener(clickListener);
		leftButton = (Button) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(clickListener);
		sexSpinner = (Spinner) findViewById(R.id.editmyinfor_sex_sp);
		heightEdit = (EditText) findViewById(R.id.editmyinfor_height_et);
		waistEdit = (EditText) findViewById(R.id.editmyinfor_waist_et);
		weightEdit = (EditText) findViewById(R.id.editmyinfor_weight_et);
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setOnClickListener(clickListener);
		pickDialog = new com.jallario.heartrate.view.MyDialog(
				MyInforEditActivity.this, false, 1);
		headImage = (ImageView) findViewById(R.id.memberedit_headiv);
		headImage.setOnClickListener(clickListener);

		UserManager userManager = UserManager.getInstance(this);
		switch (editType) {
		case 0: // 编辑自己信息
			findViewById(R.id.inforedit_phoneedit_rl).setVisibility(
					View.GONE);
			String memberId = userManager.getUserId();
			photoPath = AppConstants.HEAD_PATH + memberId + ".png";
			loadMemberInfo(memberId);
			findViewById(R.id.editinfor_group_rl).setVisibility(View.GONE);
			titleTv.setText(R.string.modify_mine_title);
			nameEdit.setHint(userManager.getUserName());
			weightEdit.setHint(userManager.getWeight() + "");
			heightEdit.setHint(userManager.getHeight() + "");
			waistEdit.setHint(userManager.getWaist() + "");
			// Stored sex is 1-based, so subtracting one maps it back to the spinner position.
			sexSpinner.setSelection(userManager.getSex() - 1);
			// Birth is set as text rather than hint here, so it counts as filled when modifyMine
			// reads it.
			birthView.setText(userManager.getBirth());
			break;
		case 1: // 编辑监护人信息
			findViewById(R.id.inforedit_phoneedit_rl).setVisibility(
					View.GONE);
			titleTv.setText(R.string.modify_member_title);
			// Mode 1 needs a MemberItem under "data"; its friend id picks both the head image and
			// photoPath.
			member = (MemberItem) intent.getSerializableExtra("data");
			friendId = member.getFriendId();
			loadMemberInfo(friendId);
			// isSelf is set when the account name equals the member's name.
			if (UserManager.getInstance(MyInforEditActivity.this)
					.getAccountName().equals(member.getName())) {
				isSelf = true;
			}
			photoPath = AppConstants.HEAD_PATH + friendId + ".png";
			phoneEdit = (EditText) findViewById(R.id.editmyinfor_phonenum_et);
			phoneEdit.setHint(member.getUserAccount());

			nameEdit.setHint(member.getName());

			sexSpinner.setSelection(member.getSex() - 1);

			// Shown only as hints, so a blank field sends the member's existing value through
			// modifyMember.
			birthView.setHint(member.getBirth());

			weightEdit.setHint(String.valueOf(member.getWeight()));

			heightEdit.setHint("" + member.getHeight());

			waistEdit.setHint("" + member.getWaist());

			groupSpinner = (Spinner) findViewById(R.id.editmyinfor_group_sp);
			groupSpinner.setOnItemSelectedListener(groupSelectedListener);
			break;
		case 2: // 添加监护人
			// Adding a guardian and registering have no id yet, so both use the shared temporary
			// file name.
			photoPath = AppConstants.HEAD_PATH + "tempic.png";
			titleTv.setText(R.string.add_member_title);
			phoneEdit = (EditText) findViewById(R.id.editmyinfor_phonenum_et);
			groupSpinner = (Spinner) findViewById(R.id.editmyinfor_group_sp);
			groupSpinner.setOnItemSelectedListener(groupSelectedListener);
			break;
		case 3: // 编辑注册信息
			photoPath = AppConstants.HEAD_PATH + "tempic.png";
			titleTv.setText(R.string.add_mine_title);
			findViewById(R.id.inforedit_phoneedit_rl).setVisibility(
					View.GONE);
			findViewById(R.id.editinfor_group_rl).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In registration mode Back asks before leaving; the confirm label sits on the
			// negative button and the cancel label on the positive one, each with its own
			// listener.
			if (editType == 3) {
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setMessage(getString(R.string.abandon_register_msg))
						.setNegativeButton(getString(R.string.common_confirm),
								new AbandonRegisterConfirmListener(this))
						.setPositiveButton(getString(R.string.common_cancle),
								new AbandonRegisterCancelListener(this)).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else {
				finish();
			}
			// Returning true consumes Back in every mode, so the default handling never runs for
			// it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
