/*
 * Lists the family's accounts in a plain list. onCreate wires the back button, adapter and click
 * listener, then loadAccounts asks getMember.do for the signed-in user's members. Each member in
 * the reply becomes an AccountItem carrying its id, its name and a JSON of its account and
 * password, which the click listener uses.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.api.MemberApi;
import com.jallario.heartrate.c.AccountItem;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.model.MemberItem;
import com.jallario.heartrate.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts of the signed-in user's family (getMember.do). Choosing one opens login with its
 * login info; see AccountItemClickListener.
 */
public class AccountActivity extends GlobalActivity {

	/**
	 * True while the member request is pending; the callback clears it whatever code comes back.
	 */
	boolean loading;
	ArrayAdapter<AccountItem> accountAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_list);
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		accountAdapter = new ArrayAdapter<AccountItem>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.simple_list);
		list.setAdapter(accountAdapter);
		list.setOnItemClickListener(new AccountItemClickListener(this));
		loadAccounts();
	}

	private void loadAccounts() {
		loading = true;
		JSONObject params = new JSONObject();
		try {
			params.put("userId", UserManager.getInstance(this).getUserId());
		} catch (JSONException e) {
			// a plain string put does not fail
		}
		// MemberApi is initialised with this screen before the request is sent.
		MemberApi.init(this);
		MemberApi.getMembers(params, new ResponseCallback() {
			@Override
			public void onResponse(int code, Object data) {
				loading = false;
				// Any code but 1 leaves the list as it was. Items are only ever added, so every
				// successful load appends to what is already shown.
				if (code != 1) {
					return;
				}
				for (MemberItem member : GetMemberCallback.readMembers(data.toString())) {
					// Holds only userAccount and password, e.g.
					// {"userAccount":"acct","password":"pw"}; the item keeps it as a string.
					JSONObject login = new JSONObject();
					try {
						login.put("userAccount", member.getUserAccount());
						login.put("password", member.getPassword());
					} catch (JSONException e) {
						// plain string puts do not fail
					}
					accountAdapter.add(new AccountItem(member.getUserId(), member.getUserName(), login.toString()));
				}
			}
		});
	}
}
