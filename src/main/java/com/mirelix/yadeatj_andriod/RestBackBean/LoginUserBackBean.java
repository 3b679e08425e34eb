/*
 * One entry of the userBinds list in a login response, mapped by Gson from all-lowercase keys that
 * match the field names.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginUserBackBean implements Serializable{

    /**
     * A long, as is createtime, so large identifiers and timestamps fit.
     */
    @SerializedName(value = "userid")
    public long userid;

    @SerializedName(value = "nickname")
    public String nickname;

    @SerializedName(value = "mobile")
    public String mobile;

    @SerializedName(value = "controllerid")
    public String controllerid;

    @SerializedName(value = "controlleraddress")
    public String controlleraddress;

    @SerializedName(value = "controllerpassword")
    public String controllerpassword;

    @SerializedName(value = "snid")
    public String snid;

    @SerializedName(value = "snpassword")
    public String snpassword;

    @SerializedName(value = "maintag")
    public String maintag;

    @SerializedName(value = "createtime")
    public long createtime;

    @SerializedName(value = "activetag")
    public String activetag;

}
