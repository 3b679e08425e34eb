/*
 * Request body holding a mobile number and SMS code, which Gson writes under the JSON keys
 * "mobile" and "smscode".
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import com.google.gson.annotations.SerializedName;

public class SmsCodeRequest {
    @SerializedName("mobile")
    public String mobile;

    @SerializedName("smscode")
    public String smsCode;
}
