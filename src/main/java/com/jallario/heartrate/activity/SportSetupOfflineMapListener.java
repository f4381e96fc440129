/*
 * Receives offline map events and, for download updates only, looks up the element named by state
 * and writes its ratio on the download button. At 100 it clears isDownloading and cancelOnBack and
 * makes the button unclickable, so a finished map cannot be started again.
 */
package com.jallario.heartrate.activity;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

/**
 * Shows the download progress of the offline map; when it is complete, leaving no longer asks.
 */
class SportSetupOfflineMapListener implements MKOfflineMapListener {

	private final SportSetupActivity activity;

	SportSetupOfflineMapListener(SportSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		if (type != MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
			return;
		}
		// For download updates the state argument is the city id, and a null element leaves the
		// button as it is.
		MKOLUpdateElement update = activity.offlineMap.getUpdateInfo(state);
		if (update == null) {
			return;
		}
		if (update.ratio >= 100) {
			activity.isDownloading = false;
			activity.cancelOnBack = false;
			activity.downloadText.setText("\u5df2\u4e0b\u8f7d");
			activity.downloadText.setClickable(false);
		} else {
			activity.downloadText.setText(update.ratio + "%");
		}
	}
}
