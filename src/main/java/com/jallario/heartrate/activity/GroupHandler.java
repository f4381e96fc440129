/*
 * Turns a group-list reply into the member screen's group spinner. On success it rebuilds the
 * activity's shared groups list and a parallel list of names at the same indexes. It then sets a
 * fresh adapter and the activity's selection listener, which reads groups by spinner position.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getGroup.do for the user info screen's member mode: the groups fill the group spinner,
 * in the order of the list the chosen position is read from.
 */
class GroupHandler extends Handler {

	final UserinfoActivity_v2 activity;

	GroupHandler(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// Any what other than 1 counts as failure, and the spinner and groups are left as they
		// were.
		if (msg.what != 1) {
			Toast.makeText(activity, activity.getString(R.string.common_request_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		activity.groups.clear();
		List<String> names = new ArrayList<String>();
		try {
			JSONArray rows = new JSONObject(String.valueOf(msg.obj)).optJSONArray("result");
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				GroupInfo group = new GroupInfo();
				// Falls back to "id" when "groupId" is absent; with both missing the id is 0.
				group.setGroupId(row.optInt("groupId", row.optInt("id")));
				group.setUserId(row.optString("userId"));
				group.setGroupName(row.optString("groupName"));
				activity.groups.add(group);
				names.add(group.getGroupName());
			}
		} catch (JSONException e) {
			// A malformed row empties both lists together, so the spinner gets an empty adapter
			// and names and groups stay in step.
			activity.groups.clear();
			names.clear();
		}
		// The adapter is set before the listener; position i in the spinner maps to groups.get(i).
		activity.groupSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, names));
		activity.groupSpinner.setOnItemSelectedListener(activity.groupSelectListener);
	}
}
