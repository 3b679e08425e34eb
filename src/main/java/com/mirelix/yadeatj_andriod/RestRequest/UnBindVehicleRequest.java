/*
 * Request body whose camel-case fields userId, snId and snCpy are written as user_id, sn_id and
 * sn_cpy by both Gson and FastJSON.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class UnBindVehicleRequest {

    @JSONField(name = "user_id")
    @SerializedName("user_id")
    public long userId;


    @JSONField(name = "sn_id")
    @SerializedName("sn_id")
    public String snId;


    @JSONField(name = "sn_cpy")
    @SerializedName("sn_cpy")
    public long snCpy;
}
