/*
 * Gson request body sending mobile and password as plain strings under identically named keys.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("password")
    public String password;
}
