// Stand-in for the Baidu map SDK: the map's gesture switches (the plain map view has no gestures).
package com.baidu.mapapi.map;

public final class UiSettings {

    boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
