/*
 * Sets up the HTTP client and the user session, then hands the back, add, search, scan and
 * phone-book buttons to one AddFriendClickListener. Search replies reach searchCallback, which
 * posts them to the UI thread before showResult writes them into the text view under the search
 * field.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.manager.HttpClientManager;
import com.jallario.heartrate.manager.RequestCallback;
import com.jallario.heartrate.manager.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a friend: search an account (searchFriend.do), invite one, scan a code or pick from the
 * phone book. The accounts found are listed below the search field.
 */
public class AddFriendActivity extends GlobalActivity {

	EditText searchEdit;
	TextView resultText;

	/**
	 * Both the code and the reply are final copies, so the posted Runnable can read them later.
	 */
	RequestCallback searchCallback = new RequestCallback() {
		@Override
		public void onResponse(final int code, final Object object) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showResult(code, String.valueOf(object));
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		HttpClientManager.initInstance(getApplicationContext());
		UserSession.initialize(getApplicationContext());
		searchEdit = (EditText) findViewById(R.id.search_edit);
		resultText = (TextView) findViewById(R.id.search_result_tv);
		View.OnClickListener listener = new AddFriendClickListener(this);
		int[] ids = {R.id.back_rl, R.id.add_rl, R.id.search_btn, R.id.scan_ll, R.id.phonebook_ll};
		for (int id : ids) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	private void showResult(int code, String reply) {
		StringBuilder text = new StringBuilder();
		// Only code 1 is parsed. Each row of "result" becomes a line "userName  userAccount", e.g.
		// "name  acct\n".
		if (code == 1) {
			try {
				JSONArray rows = new JSONObject(reply).optJSONArray("result");
				for (int i = 0; rows != null && i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					text.append(row.optString("userName")).append("  ").append(row.optString("userAccount")).append('\n');
				}
			} catch (JSONException e) {
				// An unreadable reply clears any lines already added, so it shows the same as no
				// result.
				text.setLength(0);
			}
		}
		// Empty text (a failed code, no rows or a parse error) shows the login_exist_error string
		// instead.
		resultText.setText(text.length() > 0 ? text.toString() : getString(R.string.login_exist_error));
	}
}
