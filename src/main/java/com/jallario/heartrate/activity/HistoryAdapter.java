/*
 * Lists the weight screen's records, one row each with its time and weight. Each row's delete
 * button sends a server request that uses the activity's loading dialog and delete callback.
 * setDatas only swaps the list and does not notify, so the caller has to refresh the adapter
 * itself.
 */
package com.jallario.heartrate.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.WeightRecord;
import com.jallario.heartrate.network.ServerApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weight history of the weight screen: one row per record (time, weight) with a delete button
 * that removes the record on the server; the screen's delete callback reloads the list.
 */
class HistoryAdapter extends BaseAdapter {

	private final WeightActivity activity;
	private List datas;

	HistoryAdapter(WeightActivity activity, List datas) {
		this.activity = activity;
		this.datas = datas;
	}

	final void setDatas(List datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_weight_history, parent, false);
		}
		// Captured as final so that the click acts on this row's record; the listener is replaced
		// on every bind, so recycled views do not keep an old record.
		final WeightRecord record = (WeightRecord) datas.get(position);
		((TextView) convertView.findViewById(R.id.weight_item_date)).setText(record.getCreateTime());
		((TextView) convertView.findViewById(R.id.weight_item_value)).setText(String.valueOf(record.getWeight()));
		ImageView delete = (ImageView) convertView.findViewById(R.id.weight_item_delete);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject object = new JSONObject();
				try {
					// The ids value is the record id followed by a comma; for example, id 42 gives
					// "42,".
					object.put("ids", record.getId() + ",");
				} catch (JSONException e) {
					// If the body cannot be built, nothing is sent and no dialog is shown.
					return;
				}
				activity.loadingDialog.setMessage(activity.getString(R.string.data_deleting));
				activity.loadingDialog.show();
				// ServerApi is initialised with the activity before every delete request.
				ServerApi.init(activity);
				ServerApi.deleteWeight(object, activity.deleteCallback);
			}
		});
		return convertView;
	}
}
