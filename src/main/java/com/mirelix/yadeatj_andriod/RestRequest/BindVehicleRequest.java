/*
 * Gson request body pairing a numeric user_id with sn_id, an int sn_cpy and sn_password, each sent
 * under a key identical to its field name.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class BindVehicleRequest {
    @SerializedName("user_id")
    public long user_id;
    @SerializedName("sn_id")
    public String sn_id;
    @SerializedName("sn_cpy")
    public int sn_cpy;
    @SerializedName("sn_password")
    public String sn_password;

}
