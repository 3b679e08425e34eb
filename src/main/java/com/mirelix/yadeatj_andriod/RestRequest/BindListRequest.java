/*
 * Request body carrying one numeric user id, written under the key user_id by either Gson or
 * FastJSON.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class BindListRequest {
    @JSONField(name = "user_id")
    @SerializedName("user_id")
    public long userId;
}
