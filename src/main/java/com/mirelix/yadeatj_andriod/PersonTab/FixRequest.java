/*
 * Carries user, device and card identifiers plus snCpy and type as a Serializable object; Gson
 * writes each field under the JSON key given in its @SerializedName annotation.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FixRequest implements Serializable {
    @SerializedName("user_id")
    public  String userId;
    @SerializedName("gps_id")
    public  String gpsId;
    @SerializedName("iccid")
    public  String iccid;
    @SerializedName("sncpy")
    public  long snCpy;
    @SerializedName("snid")
    public  String snId;
    @SerializedName("type")
    public  String type;
}
