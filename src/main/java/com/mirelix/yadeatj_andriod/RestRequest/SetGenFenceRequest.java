/*
 * Fence request body annotated for both Gson and FastJSON, sending a centre point as lat and lng
 * doubles, an int distance, a switch flag and the sn and sncpy pair.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class SetGenFenceRequest {
    @SerializedName("distance")
    @JSONField(name = "distance")
    public int distance;

    /**
     * The annotations, not the field name, fix the key isweilan, so renaming this field leaves the
     * wire format unchanged.
     */
    @SerializedName("isweilan")
    @JSONField(name = "isweilan")
    public int enabled;

    @SerializedName("lat")
    @JSONField(name = "lat")
    public double lat;
    @SerializedName("lng")
    @JSONField(name = "lng")
    public double lng;
    /**
     * Sent under the key snid, not sn.
     */
    @SerializedName("snid")
    @JSONField(name = "snid")
    public String sn;
    @SerializedName("sncpy")
    @JSONField(name = "sncpy")
    public long sncpy;
}
