// Stand-in for the Baidu map SDK: what BaiduMap.addOverlay draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class OverlayOptions {

    /** The points the overlay covers, for fitting the plain map view around them. */
    abstract List<LatLng> points();
}
