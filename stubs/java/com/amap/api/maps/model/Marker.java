// Stand-in for AMap's Marker (com.amap.api.maps.model): a point on the map with a position, visibility and info window; its look is not drawn, and an animation jumps to its end.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.TranslateAnimation;

public class Marker {
    private final AMap map;
    private volatile LatLng position;
    private volatile TranslateAnimation animation;
    private boolean visible = true;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setAnimation(TranslateAnimation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        TranslateAnimation a = animation;
        if (a != null) position = a.target;
    }

    // Drawing only.
    public void setIcon(BitmapDescriptor icon) {
    }

    public void setSnippet(String snippet) {
    }

    public void setRotateAngle(float angle) {
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        map.removeMarker(this);
    }

    public void destroy() {
        remove();
    }
}
