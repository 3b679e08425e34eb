/*
 * Gson request body with a location as lat and lng doubles; two fields travel under other keys, sn
 * as snid and distance as kilometer.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class RepireStoreRequest {
    @SerializedName("snid")
    public String sn;
    @SerializedName("sncpy")
    public long sncpy;
    @SerializedName("kilometer")
    public int distance;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
}
