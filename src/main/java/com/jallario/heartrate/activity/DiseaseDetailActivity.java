/*
 * Disease detail page whose title bar shows the name extra from the launch intent. loadDetail then
 * posts the id extra to getDiseaseDetailById.do while a loading dialog shows. The reply goes to
 * detailHandler, and nameView, introView and loadingDialog are package-visible fields.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************************************
 * 疾病详情页面
 **************************************************************************************************/
public class DiseaseDetailActivity extends GlobalActivity {
	TextView nameView;

	TextView introView;

	LoadingDialog loadingDialog;

	private FrameLayout headerLayout;

	private CustomActionBar actionBar;

	private Handler detailHandler = new DiseaseDetailHandler(this);

	private void loadDetail() {
		// Without network only a toast is shown: no dialog opens, no request is sent, and there is
		// no retry.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.common_no_network),
					Toast.LENGTH_SHORT).show();
			return;
		}

		loadingDialog = new LoadingDialog(this,
				getString(R.string.network_loading_data));
		loadingDialog.show();

		JSONObject json = new JSONObject();
		try {
			// Needs non-null extras, as the title bar also does; a missing id is sent as 0.
			json.put("id", getIntent().getExtras().getInt("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetworkUtil.sendRequest(this, json, "getDiseaseDetailById.do",
				detailHandler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_disease);

		headerLayout = (FrameLayout) findViewById(R.id.header_disease_detail);
		actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back,
				new BackClickListener(this), getIntent().getExtras()
						.getString("name"), null, null);
		headerLayout.addView(actionBar);

		nameView = (TextView) findViewById(R.id.disease_name);
		introView = (TextView) findViewById(R.id.disease_intro);

		loadDetail();
	}

}
