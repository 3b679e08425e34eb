/*
 * Gson request body holding sn and an int sncpy, each keyed by its field name.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class GetVehicleInfoRequest {
    @SerializedName("sn")
    public String sn;
    @SerializedName("sncpy")
    public int sncpy;
}
