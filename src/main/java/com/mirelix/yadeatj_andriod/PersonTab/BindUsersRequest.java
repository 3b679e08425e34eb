/*
 * Request body for the bound-user lookup: the vehicle number and a sncpy value, serialized under
 * the same JSON names by both fastjson and Gson.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindUsersRequest implements Serializable {
    @JSONField(name = "sn")
    @SerializedName(value = "sn")
    public String sn;

    @JSONField(name = "sncpy")
    @SerializedName(value = "sncpy")
    public long snCpy;
}
