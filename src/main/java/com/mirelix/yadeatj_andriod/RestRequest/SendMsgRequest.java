/*
 * Request body of two strings, mobile and type, given matching keys under both Gson and FastJSON
 * annotations.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class SendMsgRequest {
    @SerializedName("mobile")
    @JSONField(name = "mobile")
    public String mobile;
    @SerializedName("type")
    @JSONField(name = "type")
    public String type;
}
