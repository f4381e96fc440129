/*
 * Shows the user's sport history as a list. In online mode, onCreate requests page pageNo from
 * getUserData.do with monitorType 2, and responseHandler receives the reply. Otherwise
 * SportHistoryLoadTask runs on a new thread behind a reading dialog. A scroll listener on the list
 * can trigger further loads. The paging state (pageNo, pageCount, loadFlag, items, pageItems) is
 * package-private, so the helper classes that receive this activity can read and update it.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动历史列表界面
 */
public class SportHistoryActivity extends GlobalActivity {

	private FrameLayout headerLayout;
	private CustomActionBar actionBar;

	/**
	 * Copied from the user's online mode once in onCreate, and then used to choose between the
	 * network path and the local path.
	 */
	boolean networkOn = false;

	LoadingDialog loadingDialog;

	ListView listView;
	TextView noneText;

	SportHistoryAdapter adapter;

	boolean loadFlag;

	/**
	 * Starts at 1 and is sent as pageNo in each request; loadHistoryPage itself never advances it.
	 */
	int pageNo = 1;

	List items = new ArrayList();
	List pageItems = new ArrayList();

	int pageCount = 0;

	Handler responseHandler = new SportHistoryResponseHandler(this);

	/**
	 * 读取运动历史项目详细信息
	 */
	final void loadHistoryPage() {
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.common_no_network),
					Toast.LENGTH_SHORT).show();
		} else {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				return;
			}

			loadingDialog = new LoadingDialog(this,
					getString(R.string.network_loading_sport_history));
			loadingDialog.show();

			// The try block covers both the puts and the send. If a put throws, no request goes
			// out and the dialog shown above stays open.
			try {
				JSONObject object = new JSONObject();

				object.put("userId",
						UserManager.getInstance(getApplicationContext())
								.getUserId());
				object.put("monitorType", 2);
				object.put("pageNo", pageNo);

				NetworkUtil.sendRequest(getApplicationContext(),
						object, "getUserData.do", responseHandler);
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_history);

		headerLayout = (FrameLayout) findViewById(R.id.header_sport_history);
		actionBar = AppHelper.createActionBar(this, R.drawable.back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, getString(R.string.title_sport_history), null, null);
		headerLayout.addView(actionBar);

		noneText = (TextView) findViewById(R.id.sport_history_none);
		listView = (ListView) findViewById(R.id.sport_userinfo_list);

		// Set up before the first load, so scrolling can request later pages once items arrive.
		listView.setOnScrollListener(new SportHistoryScrollListener(this));

		networkOn = UserManager.getInstance(getApplicationContext())
				.isOnlineMode();

		if (networkOn) {
			loadHistoryPage();
		} else {

			loadingDialog = new LoadingDialog(this,
					getString(R.string.network_reading_data));
			loadingDialog.show();

			new Thread(new SportHistoryLoadTask(this)).start();
		}
	}
}
