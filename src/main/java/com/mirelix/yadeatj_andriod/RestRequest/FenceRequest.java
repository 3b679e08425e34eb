/*
 * Two-field request body (sn, sncpy) annotated for both Gson and FastJSON, so either serializer
 * emits the same keys.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class FenceRequest {
    @SerializedName("sn")
    @JSONField(name = "sn")
    public String sn;
    @SerializedName("sncpy")
    @JSONField(name = "sncpy")
    public long sncpy;
}
