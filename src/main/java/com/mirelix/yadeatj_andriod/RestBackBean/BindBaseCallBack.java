/*
 * Wraps a bind response, mapping the JSON keys data and errorCode for both Gson and fastjson onto
 * a vehicle bean and an error code string.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class BindBaseCallBack {
    @SerializedName(value = "data")
    @JSONField(name = "data")
    public BindVehicleBackBean mData;

    @SerializedName(value = "errorCode")
    @JSONField(name = "errorCode")
    public String mErrorCode;

}
