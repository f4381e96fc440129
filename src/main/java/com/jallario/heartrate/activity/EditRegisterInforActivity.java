/*
 * Collects the profile of a newly created account and sends it. The rows share
 * RegisterInforClickListener, and each answer comes back in onActivityResult under its request
 * code. Name, birth, height and weight go into the phone's user store. Blood pressure, sugar, uric
 * acid and the invite code stay in fields of the activity. completeRegister builds the request
 * from both sources.
 */
package com.jallario.heartrate.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.c.CashCoupon;
import com.jallario.heartrate.common.AppConstants;
import com.jallario.heartrate.manager.HttpClientManager;
import com.jallario.heartrate.manager.UserSession;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.ImageUtil;
import com.jallario.heartrate.util.NetworkUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of registering: the new account ("account", "password") gets its head picture,
 * name, sex, birth date, height, weight, blood pressure, blood sugar, uric acid and an optional
 * invite code, then the information is sent (updateUserInfo.do). The reply gives the user id, and
 * a cash coupon when a campaign is on; the login screen opens after.
 */
public class EditRegisterInforActivity extends GlobalActivity {

	/** The user being registered, kept in the phone's user store. */
	UserManager user;
	/**
	 * Its value is shown in the coupon dialog.
	 */
	CashCoupon cashCoupon = new CashCoupon();
	boolean hasActivity;
	/**
	 * One fixed file: the camera writes here and the cropped picture is saved here, so each new
	 * picture replaces the last.
	 */
	String photoPath = AppConstants.IMAGE_PATH + "register.png";
	View rootLayout;
	int highPos, lowPos;
	/**
	 * These start empty and are sent as they stand, so a skipped row goes out as an empty string.
	 */
	String systolic = "", diastolic = "", bloodSugar = "", uricAcid = "", inviteCode = "";
	TextView sexText, nameText, birthText, heightText, weightText, bpText, bsText, uaText, inviteText;
	ImageView headImage;
	Dialog cashDialog;
	/** Gets the reply of the head picture upload. */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_register_infor);
		user = UserManager.getInstance(this);
		// A new account starts from an empty profile.
		user.clearUserInfo();
		// Account and password come from the first step's extras and are set after the clear.
		user.setAccount(getIntent().getStringExtra("account"));
		user.setPassword(getIntent().getStringExtra("password"));
		rootLayout = findViewById(R.id.reg_infor_root);
		headImage = (ImageView) findViewById(R.id.reg_head_iv);
		nameText = (TextView) findViewById(R.id.reg_name_tv);
		sexText = (TextView) findViewById(R.id.reg_sex_tv);
		birthText = (TextView) findViewById(R.id.reg_birth_tv);
		heightText = (TextView) findViewById(R.id.reg_height_tv);
		weightText = (TextView) findViewById(R.id.reg_weight_tv);
		bpText = (TextView) findViewById(R.id.reg_bp_tv);
		bsText = (TextView) findViewById(R.id.reg_bs_tv);
		uaText = (TextView) findViewById(R.id.reg_ua_tv);
		inviteText = (TextView) findViewById(R.id.invitationcode_tv);
		View.OnClickListener listener = new RegisterInforClickListener(this);
		// Every row, the invite code text and the finish button share the one listener.
		int[] ids = {R.id.back_rl, R.id.head_rl, R.id.name_rl, R.id.sex_rl, R.id.birth_rl, R.id.height_rl,
				R.id.weight_rl, R.id.bp_rl, R.id.bs_rl, R.id.ua_rl, R.id.invitationcode_tv, R.id.completerreg_btn};
		for (int id : ids) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/** Sends the information of the new account; RegisterResponseListener gets the reply. */
	final void completeRegister() {
		// Nothing is built or sent without a network.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showMessage(getString(R.string.common_no_network));
			return;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("userAccount", user.getAccount());
			params.put("password", user.getPassword());
			params.put("userName", user.getUserName());
			params.put("sex", user.getSex());
			params.put("birth", user.getBirth());
			params.put("height", user.getHeight());
			params.put("weight", user.getWeight());
			params.put("systolic", systolic);
			params.put("diastolic", diastolic);
			params.put("bloodSugar", bloodSugar);
			params.put("uricAcid", uricAcid);
			params.put("inviteCode", inviteCode);
		} catch (JSONException e) {
			showMessage(getString(R.string.network_register_fail));
			return;
		}
		// HttpClientManager is initialised with the application context before the session is
		// used.
		HttpClientManager.initInstance(getApplicationContext());
		UserSession.initialize(getApplicationContext()).updateUserInfo(params, new RegisterResponseListener(this));
	}

	/** Uploads the head picture at path under the user id, off the main thread. */
	static void uploadPhoto(EditRegisterInforActivity activity, String userId, String path) {
		// Each call starts a new thread, which keeps the network upload off the main thread.
		new Thread(new PhotoUploadRunnable(activity, path, userId)).start();
	}

	final void takePhoto() {
		// The picture is written to external storage, so without mounted storage no camera is
		// started.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			showMessage(getString(R.string.info_alert_hasnosdcard));
			return;
		}
		// The folder must exist before the camera can write the file named in EXTRA_OUTPUT.
		new File(photoPath).getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		// Request 1 (camera) and request 2 (gallery) both lead to a crop under request 3.
		startActivityForResult(intent, 1);
	}

	final void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 2);
	}

	/** The campaign's coupon: close goes to the login screen, the detail shows the coupon. */
	final void showActivityDialog() {
		cashDialog = new Dialog(this);
		cashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cashDialog.setContentView(R.layout.dialog_reg_cash);
		// Touching outside does not close the dialog.
		cashDialog.setCanceledOnTouchOutside(false);
		((TextView) cashDialog.findViewById(R.id.reg_cash_value)).setText(cashCoupon.getCashVal() + "元");
		View.OnClickListener listener = new CashCouponClickListener(this);
		cashDialog.findViewById(R.id.reg_cash_close).setOnClickListener(listener);
		cashDialog.findViewById(R.id.reg_cash_detail).setOnClickListener(listener);
		cashDialog.show();
	}

	final void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen or camera leaves everything as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		// value is "" when the answer has no data extra. For height or weight, parsing "" then
		// throws, the catch shows the not-completed toast, and nothing is stored.
		String value = data != null && data.getStringExtra("data") != null ? data.getStringExtra("data") : "";
		try {
			switch (requestCode) {
			case 1:
				// The camera wrote to photoPath, so the crop starts from that file instead of from
				// data.
				ImageUtil.cropImage(this, Uri.fromFile(new File(photoPath)), 3);
				break;
			case 2:
				ImageUtil.cropImage(this, data.getData(), 3);
				break;
			case 3:
				// The crop returns the bitmap in the "data" extra; it is saved to photoPath and
				// shown rounded. An answer without extras ends in the not-completed toast.
				Bitmap photo = data.getExtras().getParcelable("data");
				ImageUtil.saveBitmapToFile(photo, photoPath);
				headImage.setImageBitmap(ImageUtil.toRoundBitmap(photo));
				break;
			case 10:
				// Codes 10, 45, 11 and 12 store name, birth, height and weight in the user store
				// as well as on screen.
				user.setUserName(value);
				nameText.setText(value);
				break;
			case 45:
				user.setBirth(value);
				birthText.setText(value);
				break;
			case 11:
				user.setHeight(Integer.parseInt(value));
				heightText.setText(value);
				break;
			case 12:
				user.setWeight(Float.parseFloat(value));
				weightText.setText(value);
				break;
			case 14:
				// Only an answer carrying highPos replaces the earlier choice; the row then shows
				// both scale texts as high/low.
				if (data != null && data.hasExtra("highPos")) {
					highPos = data.getIntExtra("highPos", 0);
					lowPos = data.getIntExtra("lowPos", 0);
					systolic = data.getStringExtra("systolic");
					diastolic = data.getStringExtra("diastolic");
					bpText.setText(data.getStringExtra("highScale") + "/" + data.getStringExtra("lowScale"));
				}
				break;
			case 15:
				// Blood sugar and uric acid are kept as the typed text, unparsed.
				bloodSugar = value;
				bsText.setText(value);
				break;
			case 16:
				uricAcid = value;
				uaText.setText(value);
				break;
			case 42:
				inviteCode = value;
				inviteText.setText(value);
				// The code is checked as soon as it is entered.
				checkInviteCode();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			showMessage(getString(R.string.infor_not_completed));
		}
	}

	/** Asks the server whether the invite code is good; a good one completes the registration. */
	private void checkInviteCode() {
		JSONObject params = new JSONObject();
		try {
			params.put("userAccount", user.getAccount());
			params.put("inviteCode", inviteCode);
		} catch (JSONException e) {
			// If the parameters cannot be built, no check is sent and the code stays as entered.
			return;
		}
		// InviteCodeHandler receives the server's answer.
		NetworkUtil.sendRequest(this, params, "checkInviteCode.do", new InviteCodeHandler(this));
	}
}
