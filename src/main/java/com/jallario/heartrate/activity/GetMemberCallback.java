package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.model.MemberItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getMember.do: the family members of the account replace the list.
 */
class GetMemberCallback implements ResponseCallback {

	final MemberActivity activity;

	GetMemberCallback(MemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.loadingDialog.dismiss();
		showMembers(activity, result);
	}

	@Override
	public void onFailure(String errorMsg) {
		activity.loadingDialog.dismiss();
		activity.showToast(activity.getString(R.string.common_request_failed));
	}

	/** Puts the members of a getMember.do reply in the list and shows them. */
	static void showMembers(MemberActivity activity, String reply) {
		activity.members.clear();
		activity.members.addAll(readMembers(reply));
		activity.memberAdapter.notifyDataSetChanged();
	}

	/**
	 * The rows of a getMember.do reply ({"result":[...]}). A member's own user id is its friendId;
	 * its account is its phone.
	 */
	static List<MemberItem> readMembers(String reply) {
		List<MemberItem> list = new ArrayList<MemberItem>();
		try {
			JSONArray rows = new JSONObject(reply).optJSONArray("result");
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				MemberItem item = new MemberItem();
				item.setMemberId(row.optInt("id"));
				item.setFriendId(row.optString("friendId"));
				item.setUserId(row.optString("friendId"));
				item.setUserAccount(row.optString("userAccount"));
				item.setPhone(row.optString("userAccount"));
				item.setPassword(row.optString("password"));
				item.setUserName(row.optString("userName"));
				item.setName(row.optString("userName"));
				item.setNickName(row.optString("userName"));
				item.setBirthday(row.optString("birth"));
				item.setSex(row.optInt("sex"));
				item.setHeight(row.optInt("height"));
				item.setWeight((float) row.optDouble("weight", 0));
				item.setWaist(row.optInt("waist"));
				list.add(item);
			}
		} catch (JSONException e) {
			list.clear();
		}
		return list;
	}
}
