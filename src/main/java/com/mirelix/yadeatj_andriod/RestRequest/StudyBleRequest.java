/*
 * Gson request body sending sn, a long sncpy, zecarmodel and three controller strings, each under
 * a key equal to its field name.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class StudyBleRequest {
    @SerializedName("sn")
    public String sn;

    @SerializedName("sncpy")
    public long sncpy;
    @SerializedName("zecarmodel")
    public String zecarmodel;
    @SerializedName("controlleraddress")
    public String controlleraddress; //对应蓝牙控制器
    @SerializedName("controllerpassword")
    public String controllerpassword; //对应蓝牙控制器
    @SerializedName("controllerid")
    public String controllerid; //对应蓝牙控制器
}
