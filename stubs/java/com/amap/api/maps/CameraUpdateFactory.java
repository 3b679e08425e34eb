// Stand-in for AMap's CameraUpdateFactory (com.amap.api.maps): camera changes to a point and zoom, to a position, or to fit bounds (Web Mercator, 256 px tiles, zoom 3..20).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return current -> new CameraPosition(target, zoom, current.tilt, current.bearing);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return current -> position;
    }

    /** Centres the bounds and takes the largest zoom at which they fit in width x height less the padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        double x = (width - 2 * padding) * 360.0 / (256 * (ne.longitude - sw.longitude));
        double y = (height - 2 * padding) * 2 * Math.PI / (256 * (mercatorY(ne.latitude) - mercatorY(sw.latitude)));
        float zoom = (float) Math.max(3, Math.min(20, Math.log(Math.min(x, y)) / Math.log(2)));
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        return current -> new CameraPosition(centre, zoom, current.tilt, current.bearing);
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
