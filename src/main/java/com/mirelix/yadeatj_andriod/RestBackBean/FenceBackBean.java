package com.mirelix.yadeatj_andriod.RestBackBean;

/**
 * A vehicle's geofence: centre, radius in metres, isweilan 0 = alarm on.
 */
public class FenceBackBean {

    private double lat;
    private double lng;
    private double distance;
    private int isweilan;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getDistance() {
        return distance;
    }

    public int getIsweilan() {
        return isweilan;
    }
}
