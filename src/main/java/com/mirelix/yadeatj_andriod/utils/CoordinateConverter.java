/*
 * Shifts a position by an offset built from a polynomial and sine series around longitude 105 and
 * latitude 35. The offset is then turned from metres into degrees on the ellipsoid of the
 * constants. Positions outside a bounding box come back unchanged.
 */
package com.mirelix.yadeatj_andriod.utils;

import com.amap.api.maps.model.LatLng;

/**
 * Converts the backend's WGS-84 positions to GCJ-02, the system the map draws in.
 */
public class CoordinateConverter {
    private static final double A = 6378245.0;              // Krasovsky 1940 semi-major axis
    private static final double EE = 0.00669342162296594323; // its eccentricity squared

    public static LatLng wgs84ToGcj02(double lat, double lng) {
        // The offset applies inside China only.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return new LatLng(lat, lng);
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius of curvature, A(1−EE)/magic^1.5, turns the northward
        // offset into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Uses the parallel's radius, A/√magic·cos(lat), so the same eastward offset gives more
        // degrees at higher latitudes.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    private static double wave(double x) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }
}
