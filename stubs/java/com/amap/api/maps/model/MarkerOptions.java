// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): a marker's position; its look (icon, anchor, title, flat, layer) and dragging are for drawing and touch, which the stand-in map has none of.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions belowMaskLayer(boolean below) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        return this;
    }
}
