/*
 * Loads the user's friends when the screen opens and runs account searches from its search button.
 * Both paths go through request, which shows the loading view and dialog and hands the reply to a
 * listener class in this package. Those listeners fill friendList and then call back into
 * hideLoading or refreshList on the main thread. The list shows names, a plain string copy of
 * friendList.
 */
package com.jallario.heartrate.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.entity.ChooseFriendItem;
import com.jallario.heartrate.manager.HttpClientManager;
import com.jallario.heartrate.manager.UserSession;
import com.jallario.heartrate.sort.ItemComparator;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.DialogFactory;
import com.jallario.heartrate.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chooses friends to give a tag to: the user's friends (getFriend.do) and the accounts searched
 * for (searchFriend.do), less the members already chosen ("ids", comma-separated), in the order
 * of their index letters.
 */
public class ChooseTagFriendActivity extends GlobalActivity {

	final List<ChooseFriendItem> friendList = new ArrayList<ChooseFriendItem>();
	final List<ChooseFriendItem> displayList = new ArrayList<ChooseFriendItem>();
	/**
	 * Built from the "ids" extra; a missing extra becomes "", whose split yields a one-element
	 * list holding an empty string. Arrays.asList gives a fixed-size list.
	 */
	List<String> excludedIds = new ArrayList<String>();
	final PinyinUtil pinyinUtil = new PinyinUtil();
	final ItemComparator pinyinComparator = new ItemComparator();
	final Handler handler = new Handler();
	ListView listView;
	Dialog loadingDialog;
	private View loadingView;
	private EditText searchEdit;
	/**
	 * The ArrayAdapter is built over this very list, so refreshList changes it in place and then
	 * notifies the adapter.
	 */
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_tag_friend);
		String ids = getIntent().getStringExtra("ids");
		excludedIds = Arrays.asList((ids == null ? "" : ids).split(","));
		loadingView = findViewById(R.id.loading_view);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		listView = (ListView) findViewById(R.id.friend_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		loadingDialog = DialogFactory.create(this, getString(R.string.network_loading_data));
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search text is sent as typed, untrimmed, under the key "userAccount".
				request("userAccount", searchEdit.getText().toString(), false);
			}
		});
		// Both singletons are set up before the first request, because request reaches UserSession
		// through getInstance.
		HttpClientManager.initInstance(getApplicationContext());
		UserSession.initialize(getApplicationContext());
		request("userId", UserManager.getInstance(this).getUserId(), true);
	}

	/**
	 * Puts one key/value pair into the JSON body; allFriends chooses getFriend with the friend
	 * listener, otherwise searchFriend with the search listener.
	 */
	private void request(String key, String value, boolean allFriends) {
		JSONObject params = new JSONObject();
		try {
			params.put(key, value);
		} catch (JSONException e) {
			// On a JSON failure it returns before the loading view and dialog are shown, so
			// nothing is left spinning.
			return;
		}
		loadingView.setVisibility(View.VISIBLE);
		loadingDialog.show();
		if (allFriends) {
			UserSession.getInstance().getFriend(params, new ChooseTagFriendResponseListener(this));
		} else {
			UserSession.getInstance().searchFriend(params, new ChooseTagSearchResponseListener(this));
		}
	}

	/** Reply handled: the loading view goes and the list shows the friends found so far. */
	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
		refreshList();
	}

	/** Shows the friends found so far. */
	final void refreshList() {
		names.clear();
		for (ChooseFriendItem item : friendList) {
			// A null or empty alias falls back to the account name.
			names.add(item.getAlias() == null || item.getAlias().isEmpty() ? item.getName() : item.getAlias());
		}
		adapter.notifyDataSetChanged();
	}
}
