// Stand-in for the Baidu map SDK: told of offline map events (type, state).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {

    void onGetOfflineMapState(int type, int state);
}
