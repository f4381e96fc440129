package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jallario.heartrate.model.Message2;

/**
 * In delete mode a tap checks or unchecks the row. Otherwise an unread message is marked read on
 * the server and its detail screen opens.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageMainActivity activity;

	MessageItemClickListener(MessageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message2 message = activity.messageAdapter.getItem(position);
		if (activity.messageAdapter.deleteMode) {
			activity.messageAdapter.toggleChecked(message.getId());
			return;
		}
		if (message.getReadStatus() == 0) {
			MessageMainActivity.markMessageRead(activity, message.getId());
		}
		Intent intent = new Intent(activity, MessageDetailActivity.class);
		intent.putExtra("type", message.getMsgType());
		intent.putExtra("createTime", message.getCreateTime());
		activity.startActivity(intent);
	}
}
