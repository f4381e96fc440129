/*
 * Parses a friend search response for the tag chooser. With action 1, each entry in "result" whose
 * member id is not in the activity's excluded ids becomes a student item with an index letter, and
 * entries with black equal to 1 are dropped. The friend list is then sorted with the activity's
 * pinyin comparator, appended to the display list, and a refresh is posted. An empty array or a
 * missing key posts the matching runnable instead. A finish runnable is posted at the end of every
 * call.
 */
package com.jallario.heartrate.activity;

import android.text.TextUtils;

import java.util.Collections;

import com.jallario.heartrate.entity.ChooseFriendItem;
import com.jallario.heartrate.manager.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择标签应用好友搜索请求接受。
 * 
 */
class ChooseTagSearchResponseListener implements RequestCallback {
	final ChooseTagFriendActivity chooseTagActivity;

	ChooseTagSearchResponseListener(ChooseTagFriendActivity chooseTagActivity) {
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
					int nSize = jsonArray.length();
					if (nSize > 0) {
						for (int i = 0; i < nSize; i++) {
							JSONObject friend = jsonArray.getJSONObject(i);
							// 判断列表中是否有已选中的成员
							if (!chooseTagActivity.excludedIds.contains(friend.getInt("memberServerId") + "")) {
								ChooseFriendItem item = new ChooseFriendItem();
								item.setFriendId(friend.getString("friendId"));
								item.setName(friend.getString("name"));
								item.setAlias(friend.getString("alias"));
								item.setMemberServerId(friend.getInt("memberServerId"));
								item.setTag(friend.getString("tag"));
								item.setEnableSuper(friend.getInt("enableSuper"));
								item.setEnableCircle(friend.getInt("enableCircle"));
								item.setSex(friend.getInt("sex"));
								item.setBlack(friend.getInt("black"));
								// The alias wins over the name when set, so the index letter
								// follows the name that is displayed.
								String name = TextUtils.isEmpty(item.getAlias()) ? item.getName() : item.getAlias();
								String indexLetter;
								String pinyinName = chooseTagActivity.pinyinUtil.getPinyin(name);
								if (!TextUtils.isEmpty(pinyinName)) {
									// The first pinyin character is upper-cased. For example,
									// "zhang" gives "Z", while a digit or symbol first gives "#",
									// as does empty pinyin.
									indexLetter = pinyinName.substring(0, 1).toUpperCase();
									if (indexLetter.matches("[A-Z]")) { // 正则表达式判断首字母是否是英文字母
										item.setIndexLetter(indexLetter.toUpperCase());
									} else {
										item.setIndexLetter("#");
									}
								} else {
									item.setIndexLetter("#");
								}
								item.setRole("student");
								// Blacklisted entries are built but never added to the friend
								// list.
								if (item.getBlack() != 1) {
									chooseTagActivity.friendList.add(item);
								}
							}
						}
						// Sorting happens after the loop, so items from this response are ordered
						// together with any already in the friend list.
						Collections.sort(chooseTagActivity.friendList, chooseTagActivity.pinyinComparator);
						// The whole friend list, not only this response's entries, is added to the
						// display list.
						chooseTagActivity.displayList.addAll(chooseTagActivity.friendList);
						chooseTagActivity.handler.post(new ChooseTagRefreshRunnable(this));
					} else {
						chooseTagActivity.handler.post(new ChooseTagSearchEmptyRunnable(this));
					}

				} else {
					chooseTagActivity.handler.post(new ChooseTagSearchNoResultRunnable(this));
				}
			} catch (JSONException e) {
				// A parse failure skips the refresh and the empty or no-result posts; the finish
				// runnable is still posted.
				e.printStackTrace();
			}
			break;
		}
		chooseTagActivity.handler.post(new ChooseTagSearchFinishRunnable(this));
	}
}
