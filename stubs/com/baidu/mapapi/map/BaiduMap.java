// Stand-in for the Baidu map SDK: the map of a MapView. It keeps the overlays added to it and the
// view last asked for, and has the MapView redraw them; no tiles are fetched.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    MapStatusUpdate lastUpdate;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.redraw();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        lastUpdate = update;
        view.redraw();
    }
}
