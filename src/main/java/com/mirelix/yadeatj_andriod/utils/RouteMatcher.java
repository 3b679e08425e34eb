package com.mirelix.yadeatj_andriod.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Matches a position to a route.
 */
public class RouteMatcher {

    /**
     * The index of the route segment nearest to p (the index of its first point) and p projected
     * onto that segment. Plane geometry on latitude and longitude, fit for the short distances of a
     * trip.
     */
    public static Pair<Integer, LatLng> projectOntoRoute(List<LatLng> route, LatLng p) {
        int bestIndex = 0;
        LatLng bestPoint = route.get(0);
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < route.size(); i++) {
            LatLng a = route.get(i);
            LatLng b = route.get(Math.min(i + 1, route.size() - 1));
            double dLat = b.latitude - a.latitude;
            double dLng = b.longitude - a.longitude;
            double length = dLat * dLat + dLng * dLng;
            double t = length == 0 ? 0 : ((p.latitude - a.latitude) * dLat + (p.longitude - a.longitude) * dLng) / length;
            t = Math.max(0, Math.min(1, t));
            LatLng q = new LatLng(a.latitude + t * dLat, a.longitude + t * dLng);
            double distance = Math.pow(q.latitude - p.latitude, 2) + Math.pow(q.longitude - p.longitude, 2);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                bestPoint = q;
            }
        }
        return new Pair<>(bestIndex, bestPoint);
    }
}
