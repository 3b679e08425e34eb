/*
 * Only FastJSON names are declared here; Gson would fall back to the field names, which match
 * these keys anyway.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.alibaba.fastjson.annotation.JSONField;

public class ListVehicleIdRequest {
    @JSONField(name = "sn")
    public String sn;
    @JSONField(name = "sncpy")
    public long sncpy;
    @JSONField(name = "snpassword")
    public String snpassword;

}
