package com.jallario.heartrate.activity;

import android.os.Environment;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

import java.io.File;
import java.util.List;

/**
 * Drops offline maps whose files are gone from the card from the offline map's list, so the
 * screen does not offer them as downloaded.
 */
class SportSetupCityListTask implements Runnable {

	private final SportSetupActivity activity;

	SportSetupCityListTask(SportSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<MKOLUpdateElement> maps = activity.offlineMap.getAllUpdateInfo();
		if (maps == null) {
			return;
		}
		File folder = new File(Environment.getExternalStorageDirectory() + "/BaiduMapSDK/vmp/h");
		for (MKOLUpdateElement map : maps) {
			if (android.support.v4.app.AppHelper.listFilesContaining(folder.toString(), String.valueOf(map.cityID)).isEmpty()) {
				activity.offlineMap.remove(map.cityID);
			}
		}
	}
}
