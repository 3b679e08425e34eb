/*
 * Request body with sn, a long sncpy and a date string, given identical keys for Gson and
 * FastJSON; no date format is enforced by this class.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class TripDataRequest {
    @SerializedName("sn")
    @JSONField(name = "sn")
    public String sn;

    @SerializedName("sncpy")
    @JSONField(name = "sncpy")
    public long sncpy;
    @SerializedName("date")
    @JSONField(name = "date")
    public String date;
}
