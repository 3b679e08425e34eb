/*
 * Request body describing one user action and the phone and app version it came from, annotated so
 * that Gson and FastJSON emit identical keys for every field.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class UserBehaviorRequest {
    /**
     * userId is a boxed Long and so may be left null; by default both Gson and FastJSON omit null
     * fields rather than writing null.
     */
    @SerializedName("userId")@JSONField(name = "userId")
    public Long userId;
    @SerializedName("sn")@JSONField(name = "sn")
    public String sn;
    @SerializedName("mobile")@JSONField(name = "mobile")
    public String mobile;
    @SerializedName("function")@JSONField(name = "function")
    public String function;
    @SerializedName("plat_form")@JSONField(name = "plat_form")
    public String plat_form; //平台
    /**
     * Field and key are both spelled system_verion; the annotations, not the field name, decide
     * what the server receives.
     */
    @SerializedName("system_verion")@JSONField(name = "system_verion")
    public String system_verion; //系统版本
    @SerializedName("phone_imei")@JSONField(name = "phone_imei")
    public String phone_imei; //手机码
    @SerializedName("phone_models")@JSONField(name = "phone_models")
    public String phone_models; //手机型号
    @SerializedName("version")@JSONField(name = "version")
    public String version; //版本编号
    @SerializedName("functionType")@JSONField(name = "functionType")
    public String functionType;
}
