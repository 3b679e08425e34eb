/*
 * Holds one bound-vehicle record from a JSON response. Each public field carries matching Gson and
 * fastjson annotations, so either library maps the snake_case keys onto camelCase fields. Every
 * field is a String or a primitive, so Java serialization of an instance needs no other
 * Serializable type.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindListBackBean implements Serializable{

    @SerializedName(value = "chepai")
    @JSONField(name = "chepai")
    public String chepai;

    @SerializedName(value = "controller_address")
    @JSONField(name = "controller_address")
    public String controllerAddress;

    @SerializedName(value = "controller_id")
    @JSONField(name = "controller_id")
    public String controllerId;

    @SerializedName(value = "controller_password")
    @JSONField(name = "controller_password")
    public String controllerPassword;

    /**
     * Mapped to long, as are gps_cpy, sn_cpy and user_id, so values beyond int range are kept.
     */
    @SerializedName(value = "create_time")
    @JSONField(name = "create_time")
    public long createTime;

    @SerializedName(value = "elet_controller_id")
    @JSONField(name = "elet_controller_id")
    public String eletControllerId;

    @SerializedName(value = "front_fork_id")
    @JSONField(name = "front_fork_id")
    public String frontForkId;

    @SerializedName(value = "gps_cpy")
    @JSONField(name = "gps_cpy")
    public long gpsCpy;

    @SerializedName(value = "gps_id")
    @JSONField(name = "gps_id")
    public String gpsId;

    @SerializedName(value = "imsi")
    @JSONField(name = "imsi")
    public String imsi;

    @SerializedName(value = "machine_kind")
    @JSONField(name = "machine_kind")
    public String machineKind;

    /**
     * When a key is absent, primitive fields such as this one stay 0 and String fields stay null.
     */
    @SerializedName(value = "machine_status")
    @JSONField(name = "machine_status")
    public int machineStatus;

    /**
     * machine_type is an int here, while machine_kind is a String.
     */
    @SerializedName(value = "machine_type")
    @JSONField(name = "machine_type")
    public int machineType;

    @SerializedName(value = "meter_id")
    @JSONField(name = "meter_id")
    public String meterId;

    @SerializedName(value = "sn_cpy")
    @JSONField(name = "sn_cpy")
    public long snCpy;

    @SerializedName(value = "sn_id")
    @JSONField(name = "sn_id")
    public String snId;

    @SerializedName(value = "sn_password")
    @JSONField(name = "sn_password")
    public String snPassword;

    @SerializedName(value = "user_id")
    @JSONField(name = "user_id")
    public long userId;

}
