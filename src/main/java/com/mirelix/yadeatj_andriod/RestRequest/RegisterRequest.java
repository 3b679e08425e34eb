/*
 * Gson request body with mobile, smscode and password strings, each serialized under its own field
 * name.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("smscode")
    public String smscode;
    @SerializedName("password")
    public String password;
}
