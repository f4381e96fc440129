/*
 * Back button of the file manager: any click closes that screen.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class FileManageBackListener implements View.OnClickListener {
	final FileManageActivity activity;

	FileManageBackListener(FileManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
