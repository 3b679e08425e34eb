/*
 * Gson request body with a single string userid, lower-case in both field and key.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class SimMsgRequest {
    @SerializedName("userid")
    public String userid;

}
