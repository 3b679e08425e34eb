/*
 * Gson request body naming one sn and sncpy pair plus pagenumber and pagesize for paged results.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class NotificRequest {
    @SerializedName("sn")
    public String sn;
    @SerializedName("sncpy")
    public long sncpy;
    @SerializedName("pagenumber")
    public int pagenumber;
    @SerializedName("pagesize")
    public int pagesize;
}
