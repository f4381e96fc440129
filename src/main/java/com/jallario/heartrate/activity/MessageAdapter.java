/*
 * Adapter over a private copy of Message2 items. The screen changes it only through setMessages,
 * setDeleteMode and toggleChecked, and each call refreshes the list. checkedIds holds message ids,
 * not positions. setMessages does not clear it, so checks survive a reload of the same messages.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.Message2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the message list: the kind of message, its time and a mark while it is unread. In
 * delete mode every row shows a check box and the checked ids are collected.
 */
class MessageAdapter extends BaseAdapter {
	private final Context context;
	private List messages = new ArrayList();
	boolean deleteMode = false;
	final Set<Integer> checkedIds = new HashSet<Integer>();

	MessageAdapter(Context context, List messages) {
		this.context = context;
		setMessages(messages);
	}

	final void setMessages(List list) {
		// A null list gives an empty adapter; because the list is copied, later changes to the
		// caller's list show only after another setMessages call.
		messages = list == null ? new ArrayList() : new ArrayList(list);
		notifyDataSetChanged();
	}

	final void setDeleteMode(boolean on) {
		deleteMode = on;
		// Entering or leaving delete mode always starts with nothing checked.
		checkedIds.clear();
		notifyDataSetChanged();
	}

	final void toggleChecked(int id) {
		// remove returns false when the id was not checked, so one call flips it: toggling id 7
		// twice leaves it unchecked.
		if (!checkedIds.remove(id)) {
			checkedIds.add(id);
		}
		notifyDataSetChanged();
	}

	/** The checked ids joined with commas, the form deleteMessage.do takes. */
	final String getCheckedIds() {
		// Ids 3 and 8 give "3,8" or "8,3", since HashSet order is not fixed; with nothing checked
		// the result is empty.
		StringBuilder ids = new StringBuilder();
		for (Integer id : checkedIds) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(id);
		}
		return ids.toString();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Message2 getItem(int position) {
		return (Message2) messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are message ids, so they stay with a message whatever its position.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
		}
		Message2 message = getItem(position);
		int title;
		switch (message.getMsgType()) {
		// Types 3 and 4 have their own titles; every other type, including unknown ones, uses the
		// run title.
		case 3:
			title = R.string.runrecord_detail_title;
			break;
		case 4:
			title = R.string.recent_health_title;
			break;
		default:
			title = R.string.recent_run_title;
			break;
		}
		((TextView) convertView.findViewById(R.id.message_title_tv)).setText(title);
		((TextView) convertView.findViewById(R.id.message_time_tv)).setText(message.getCreateTime());
		// INVISIBLE keeps the mark's space, so read and unread rows keep the same layout.
		convertView.findViewById(R.id.message_unread_iv)
				.setVisibility(message.getReadStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.message_check_cb);
		check.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		// The check is set on every bind because a recycled row still carries the previous row's
		// state.
		check.setChecked(checkedIds.contains(message.getId()));
		return convertView;
	}
}
