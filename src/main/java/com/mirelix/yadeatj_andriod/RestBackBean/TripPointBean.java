/*
 * A trip's route as a list of points, each holding a WGS-84 latitude and longitude and a time in
 * milliseconds.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import java.util.List;

/**
 * A trip's route file: {"points":[{"latitude":..,"longitude":..,"time":ms},..]} (WGS-84).
 */
public class TripPointBean {

    private List<PointsBean> points;

    public List<PointsBean> getPoints() {
        return points;
    }

    public static class PointsBean {
        private double latitude;
        private double longitude;
        /**
         * Milliseconds, so the gap between two points divided by 1000 gives seconds.
         */
        private long time;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public long getTime() {
            return time;
        }
    }
}
