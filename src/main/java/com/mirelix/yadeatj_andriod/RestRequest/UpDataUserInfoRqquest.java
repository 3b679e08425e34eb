/*
 * Gson request body of five strings (uniqueId, accountId, nickName, signature, password), each
 * sent under a key spelled exactly like its field.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class UpDataUserInfoRqquest {
    @SerializedName("uniqueId")
    public String uniqueId;
    @SerializedName("accountId")
    public String accountId;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("signature")
    public String signature;
    @SerializedName("password")
    public String password;
}
