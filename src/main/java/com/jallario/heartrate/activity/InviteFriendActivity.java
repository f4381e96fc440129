package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;

/**
 * Invites a friend: shows the invite code (the user's account) to pass on. The back text comes in
 * as "backTv".
 */
public class InviteFriendActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend);
		String back = getIntent().getStringExtra("backTv");
		if (back != null) {
			((TextView) findViewById(R.id.back_tv)).setText(back);
		}
		((TextView) findViewById(R.id.invite_code_tv)).setText(UserManager.getInstance(this).getAccount());
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
