package com.jallario.heartrate.activity;

/**
 * Invite code given while registering.
 */
public class InviteCodeActivity extends EditValueActivity {

	public InviteCodeActivity() {
		super("邀请码", TEXT);
	}
}
