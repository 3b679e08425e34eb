// Stand-in for AMap's UiSettings (com.amap.api.maps): the map's own buttons and gestures, which the stand-in map does not draw or take.
package com.amap.api.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
