/*
 * Shows the navigation menu: the user's name, a photo view and entries for profile, files,
 * settings and calories. A popup is prepared for login and photo actions. All clicks go to one
 * shared listener. The username is refreshed on every resume, and the photo view and a login
 * listener are handed to AppCleaner so updates from elsewhere can reach this menu.
 */
package com.jallario.heartrate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.LoginListener;
import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.MainActivity;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.AppCleaner;

public class NavigationFragment extends CommonFragment {
	
	// views
	private RelativeLayout infoLayout;
	private LinearLayout fileLayout;
	private LinearLayout setupLayout;
	private LinearLayout calorieLayout;
	/**
	 * Handed to AppCleaner in onActivityCreated, so other code can update the photo.
	 */
	ImageView infoPhoto;
	private Button takePhotoButton;
	private Button choosePhotoButton;
	private ImageView userInfoInvisible;
	private TextView usernameText;

	private View rootView;

	// mainActivity
	MainActivity mainActivity;

	// controllers
	PopupWindow pickerPopup;

	private View.OnClickListener clickListener = new NavigationClickListener(this);

	private LoginListener loginListener = new NavigationLoginListener(this);

	/**
	 * Shows the nickname when it is set and the account name otherwise. Without a login it shows
	 * the "unlogin" string. User data is reloaded after the text is set.
	 */
	final void refreshUsername() {
		if (UserManager.getInstance(getActivity()).isLogin()) {
			usernameText.setText(TextUtils.isEmpty(UserManager.getInstance(mainActivity)
					.getNickname()) ? UserManager.getInstance(getActivity()).getAccount() : UserManager
					.getInstance(mainActivity).getNickname());
		} else {
			usernameText.setText(getString(R.string.unlogin));
		}
		UserManager.getInstance(getActivity()).reload();
	}

	static void dismissPicker(NavigationFragment fragment) {
		if (fragment.pickerPopup != null && fragment.pickerPopup.isShowing()) {
			fragment.pickerPopup.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// init views
		this.infoLayout = ((RelativeLayout) this.rootView
				.findViewById(R.id.ll_info));
		this.fileLayout = ((LinearLayout) this.rootView
				.findViewById(R.id.ll_file));
		this.setupLayout = ((LinearLayout) this.rootView
				.findViewById(R.id.ll_setup));
		this.calorieLayout = ((LinearLayout) this.rootView
				.findViewById(R.id.ll_calorie));
		this.infoPhoto = ((ImageView) this.rootView
				.findViewById(R.id.info_takephoto));
		this.takePhotoButton = ((Button) this.rootView
				.findViewById(R.id.action_take_photo));
		this.choosePhotoButton = ((Button) this.rootView
				.findViewById(R.id.action_choose_photo));
		this.userInfoInvisible = ((ImageView) this.rootView
				.findViewById(R.id.userinfo_invisible_ll));
		this.usernameText = ((TextView) this.rootView
				.findViewById(R.id.info_username));

		// add click listeners
		this.infoLayout.setOnClickListener(clickListener);
		this.fileLayout.setOnClickListener(clickListener);
		this.setupLayout.setOnClickListener(clickListener);
		this.calorieLayout.setOnClickListener(clickListener);
		this.infoPhoto.setOnClickListener(clickListener);
		this.takePhotoButton.setOnClickListener(clickListener);
		this.choosePhotoButton.setOnClickListener(clickListener);
		this.userInfoInvisible.setOnClickListener(clickListener);

		// init pickerpopup
		LayoutInflater inflater = (LayoutInflater) mainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pickerLayout = inflater.inflate(
				R.layout.post_daily_picture_choose_dialog, null);

		TextView takePictureButton = (TextView) pickerLayout
				.findViewById(R.id.textview_dialog_take_picture);
		TextView chooseFormAlbumButton = (TextView) pickerLayout
				.findViewById(R.id.textview_dialog_album);
		TextView cancelButton = (TextView) pickerLayout
				.findViewById(R.id.textview_dialog_cancel);
		
		TextView loginTextView =  (TextView) pickerLayout
				.findViewById(R.id.textview_login);
		
		takePictureButton.setVisibility(View.GONE);
		chooseFormAlbumButton.setVisibility(View.GONE);
		// -1 and -2 are the layout constants MATCH_PARENT and WRAP_CONTENT: full width, with the
		// height of its content. The take-picture and album rows are hidden above, so the popup
		// offers only login and cancel.
		pickerPopup = new PopupWindow(pickerLayout, -1, -2);
		pickerPopup.setFocusable(true);
		pickerPopup.update();

		Resources resources = getResources();

		// A background drawable lets the popup react to touches outside it, which
		// setOutsideTouchable uses to dismiss it.
		pickerPopup
				.setBackgroundDrawable(new BitmapDrawable(resources, (Bitmap) null));
		pickerPopup.setOutsideTouchable(true);

		takePictureButton.setOnClickListener(clickListener);
		chooseFormAlbumButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		loginTextView.setOnClickListener(clickListener);
		
		UserManager.getInstance(getActivity()).reload();
		AppCleaner.setPhotoView(infoPhoto);
		AppCleaner.setLoginListener(loginListener);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host activity to be a MainActivity, which also supplies the
		// inflater service above.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.navitation_channel_layout_v2, null);
		return rootView;
	}

	@Override
	public void onResume() {
		// The name is refreshed before super.onResume, so a login or profile change shows up each
		// time the menu returns.
		refreshUsername();
		super.onResume();
	}
}
