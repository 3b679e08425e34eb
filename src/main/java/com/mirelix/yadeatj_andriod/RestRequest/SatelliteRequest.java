/*
 * Gson request body with sn and an int sncpy, each keyed by its field name.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class SatelliteRequest {
    @SerializedName("sn")
    public String sn;

    @SerializedName("sncpy")
    public int sncpy;
}
