// Stand-in for the Baidu map SDK's offline maps. There is no map server here, so no city has an
// offline package: searches find nothing, nothing is downloaded, and start/pause/remove refuse.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {

    /** Event type of download progress. */
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Cities with a package matching the name: none. */
    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        return null;
    }

    /** The offline maps on the phone: none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return null;
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return null;
    }

    public boolean start(int cityID) {
        return false;
    }

    public boolean pause(int cityID) {
        return false;
    }

    public boolean remove(int cityID) {
        return false;
    }
}
