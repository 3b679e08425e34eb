// Stand-in for AMap's marker TranslateAnimation (com.amap.api.maps.model.animation): a move to a point; the stand-in marker jumps there, so timing and interpolator go unused.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation {
    public final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    public void setInterpolator(Interpolator interpolator) {
    }

    public void setDuration(long duration) {
    }
}
