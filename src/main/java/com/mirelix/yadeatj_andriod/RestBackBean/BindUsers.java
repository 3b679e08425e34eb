/*
 * Gson-only mapping of a user's avatar file names, mobile and username; each key equals its field
 * name.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.google.gson.annotations.SerializedName;

public class BindUsers {

    @SerializedName(value = "allavatarfilename")
    public String allavatarfilename;

    @SerializedName(value = "avatar")
    public String avatar;

    @SerializedName(value = "mobile")
    public String mobile;

    @SerializedName(value = "username")
    public String username;
}
