/*
 * Parses the all-friends response for the tag chooser. With action 1 it reads the "result" array
 * and skips members whose ids appear in the comma-separated "ids" extra. The rest are added to the
 * activity's friend list as teachers with index letter "%". It then posts a runnable that shows
 * the list, or one for an empty or missing result. Every call, whatever the action, ends by
 * posting the finish runnable.
 */
package com.jallario.heartrate.activity;

import java.util.Arrays;
import java.util.List;

import com.jallario.heartrate.entity.ChooseFriendItem;
import com.jallario.heartrate.manager.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择标签应用所有好友请求接受。
 * 
 */
class ChooseTagFriendResponseListener implements RequestCallback {
	final ChooseTagFriendActivity chooseTagActivity;

	ChooseTagFriendResponseListener(ChooseTagFriendActivity chooseTagActivity) {
		this.chooseTagActivity = chooseTagActivity;
	}

	@Override
	public void onResponse(int action, Object result) {
		switch (action) {
		case 1:
			try {
				JSONObject jsonObject = new JSONObject(result.toString());
				if (jsonObject.has("result")) {
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					// The "ids" extra must be present or split throws; ids are compared as
					// strings, so memberServerId is turned into text before contains.
					List<String> ids = Arrays.asList(chooseTagActivity.getIntent().getExtras().getString("ids").split(","));
					int nSize = jsonArray.length();
					if (nSize > 0) {
						for (int i = 0; i < nSize; i++) {
							JSONObject friend = jsonArray.getJSONObject(i);
							// 判断列表中是否有已选中的成员
							if (!ids.contains(friend.getInt("memberServerId") + "")) {
								ChooseFriendItem item = new ChooseFriendItem();
								item.setMemberServerId(friend.getInt("memberServerId"));
								item.setFriendId(friend.getString("friendId"));
								item.setName(friend.getString("name"));
								item.setAlias(friend.getString("alias"));
								item.setTag(friend.getString("tag"));
								item.setEnableSuper(friend.getInt("enableSuper"));
								item.setEnableCircle(friend.getInt("enableCircle"));
								item.setIndexLetter("%");
								item.setRole("teacher");
								// The friend list is appended on the calling thread, before any
								// posted runnable runs.
								chooseTagActivity.friendList.add(item);
							}
						}
						chooseTagActivity.handler.post(new ChooseTagShowListRunnable(this));
					} else {
						chooseTagActivity.handler.post(new ChooseTagEmptyRunnable(this));
					}
				} else {
					chooseTagActivity.handler.post(new ChooseTagNoResultRunnable(this));
				}
			} catch (JSONException e) {
				// A parse failure skips the show, empty and no-result runnables, but the finish
				// runnable below is still posted.
				e.printStackTrace();
			}
			break;
		}
		chooseTagActivity.handler.post(new ChooseTagFinishRunnable(this));
	}
}
