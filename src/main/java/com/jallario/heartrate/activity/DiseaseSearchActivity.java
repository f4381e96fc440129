/*
 * Disease search screen with a drawer, a keyword box and a paged result list, following the same
 * flow as the calorie search. search(type) rejects special characters, checks the network and
 * refuses while a loading dialog is showing. It then posts name, pageNo and type to
 * getDiseaseByName.do, with the reply going to searchHandler. Listeners and the handler share the
 * package-visible fields. searchAll and onCreate both search with type 0.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************************************
 * 疾病搜索界面
 **************************************************************************************************/
public class DiseaseSearchActivity extends GlobalActivity {

	private Button leftButton;

	private TextView typeTextView;

	boolean pendingLoad;

	EditText searchEdit;

	ImageView searchButton;

	ListView resultList;

	DrawerLayout drawerLayout;

	LoadingDialog loadingDialog;

	int pageNo = 1;

	DiseaseTypeAdapter adapter;

	{
		// Runs before the field initializers below, so diseaseList, searchResults, keyword and the
		// listeners are still null when the bootstrap is built.
		new DiseaseSearchBootstrap(this);
	}

	List diseaseList = new ArrayList();
	List searchResults = new ArrayList();

	int searchType = 0;

	String keyword = "";

	AdapterView.OnItemClickListener itemClickListener = new DiseaseItemClickListener(this);

	private Handler searchHandler = new DiseaseSearchHandler(this);

	private View.OnClickListener clickListener = new DiseaseClickListener(this);

	/**
	 * 按关键字或类型搜索疾病
	 *
	 * @param type
	 */
	final void search(int type) {
		if (android.support.v4.app.AppHelper.hasSpecialChars(keyword)) {
			Toast.makeText(DiseaseSearchActivity.this,
					getString(R.string.common_special_char), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (!NetworkUtil.isNetworkAvailable(DiseaseSearchActivity.this)) {
			Toast.makeText(DiseaseSearchActivity.this,
					getString(R.string.common_no_network), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// An open loading dialog marks a search in flight; a new one is only sent after it is
		// dismissed.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			return;
		}

		loadingDialog = new LoadingDialog(this,
				getString(R.string.network_loading_data));
		loadingDialog.show();

		JSONObject json = new JSONObject();
		try {
			// With a keyword, type is always sent as 0 and the argument is ignored. Without one,
			// the given type is sent, with the page that pageNo holds.
			if (!TextUtils.isEmpty(keyword)) {
				Log.i("CalorieSearchActivity", "search text is not null");
				json.put("name", keyword);
				json.put("pageNo", pageNo);
				json.put("type", 0);
			} else {
				Log.i("CalorieSearchActivity", "search text is null");
				json.put("name", keyword);
				json.put("pageNo", pageNo);
				json.put("type", type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetworkUtil.sendRequest(DiseaseSearchActivity.this, json, "getDiseaseByName.do",
				searchHandler);
	}

	/* 以类型0重新搜索 */
	static void searchAll(DiseaseSearchActivity activity, int type) {
		// The type parameter is unused; the call always passes 0.
		activity.search(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_search);

		leftButton = (Button) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(clickListener);

		// The layout reuses the calorie screen's view ids for the drawer and, below, for the
		// result list.
		drawerLayout = (DrawerLayout) findViewById(R.id.search_calorie_dl);
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText(R.string.monitor_disease);

		typeTextView = (TextView) findViewById(R.id.search_type_tv);
		typeTextView.setOnClickListener(clickListener);

		searchEdit = (EditText) findViewById(R.id.search_edit);

		searchButton = (ImageView) findViewById(R.id.search_btn);
		searchButton
				.setOnClickListener(new DiseaseSearchButtonListener(this));

		resultList = (ListView) findViewById(R.id.calorie_list);
		resultList.setOnScrollListener(new DiseaseScrollListener(this));

		// The initial search uses type 0 with an empty keyword, so the given type 0 is what gets
		// sent.
		search(0);
	}
}
