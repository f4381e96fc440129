// Stand-in for the Baidu map SDK: an icon at one point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class MarkerOptions extends OverlayOptions {

    LatLng position;
    /**
     * Kept but never drawn by this stub's map view.
     */
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    List<LatLng> points() {
        return position == null ? Collections.<LatLng>emptyList() : Collections.singletonList(position);
    }
}
