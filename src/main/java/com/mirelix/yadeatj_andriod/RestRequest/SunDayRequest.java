/*
 * Gson request body of three strings; unlike the other requests here, sncpy is sent as text rather
 * than a number.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class SunDayRequest {
    @SerializedName("sncpy")
    public String sncpy;
    @SerializedName("sn")
    public String sn;
    @SerializedName("date")
    public String date;
}
