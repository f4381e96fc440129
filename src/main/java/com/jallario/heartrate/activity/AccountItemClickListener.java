/*
 * Handles taps on the account list. Taps are ignored while the activity's loading flag is set. If
 * the tapped account is already the current one, a notice is shown. Otherwise the login screen
 * opens with that account's login info under the extra key "data".
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.c.AccountItem;
import com.jallario.heartrate.util.ToastUtil;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final AccountActivity accountActivity;
	AccountItemClickListener(AccountActivity accountActivity) {
		this.accountActivity = accountActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!accountActivity.loading) {
			AccountItem item = (AccountItem) accountActivity.accountAdapter.getItem(position);
			// The tapped item's id is compared with the id saved in AppSettings, so selecting the
			// current account never restarts login.
			if (item.getAccountId().equals(AppSettings.getInstance(accountActivity).getAccountId())) {
				ToastUtil.show(accountActivity, "当前账号已经选中");
			} else {
				Intent intent = new Intent(accountActivity, LoginActivity.class);
				intent.putExtra("data", item.getLoginInfo());
				accountActivity.startActivity(intent);
			}
		}
	}
}
