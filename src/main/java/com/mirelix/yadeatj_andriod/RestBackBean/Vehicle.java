/*
 * Holds a vehicle record mapped by both Gson and fastjson. Several keys differ from
 * BindListBackBean for similarly named fields: snid, gpsid, sncpy and gpscpy here, against sn_id,
 * gps_id, sn_cpy and gps_cpy there. One JSON payload therefore does not fill both classes the same
 * way.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vehicle implements Serializable{

    @SerializedName(value = "machine_kind")
    @JSONField(name = "machine_kind")
    public String machineKind;

    /**
     * machine_type and machine_status are ints that stay 0 when their keys are absent.
     */
    @SerializedName(value = "machine_type")
    @JSONField(name = "machine_type")
    public int machineType;

    @SerializedName(value = "controller_address")
    @JSONField(name = "controller_address")
    public String controllerAddress;

    @SerializedName(value = "controller_password")
    @JSONField(name = "controller_password")
    public String controllerPassword;

    @SerializedName(value = "controller_id")
    @JSONField(name = "controller_id")
    public String controllerId;

    @SerializedName(value = "meter_id")
    @JSONField(name = "meter_id")
    public String meterId;

    @SerializedName(value = "snid")
    @JSONField(name = "snid")
    public String snId;

    @SerializedName(value = "front_fork_id")
    @JSONField(name = "front_fork_id")
    public String frontForkId;

    @SerializedName(value = "machine_status")
    @JSONField(name = "machine_status")
    public int machineStatus;

    @SerializedName(value = "imsi")
    @JSONField(name = "imsi")
    public String imsi;

    @SerializedName(value = "sn_password")
    @JSONField(name = "sn_password")
    public String snPassword;

    @SerializedName(value = "elet_controller_id")
    @JSONField(name = "elet_controller_id")
    public String eletControllerId;

    @SerializedName(value = "gpsid")
    @JSONField(name = "gpsid")
    public String gpsId;

    /**
     * create_time, sncpy and gpscpy are long, so values beyond int range are kept.
     */
    @SerializedName(value = "create_time")
    @JSONField(name = "create_time")
    public long createTime;

    @SerializedName(value = "sncpy")
    @JSONField(name = "sncpy")
    public long snCpy;

    @SerializedName(value = "gpscpy")
    @JSONField(name = "gpscpy")
    public long gpsCpy;

}
