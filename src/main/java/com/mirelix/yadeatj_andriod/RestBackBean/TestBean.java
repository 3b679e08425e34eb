/*
 * Gson mapping of the keys app and ppa onto same-named String fields.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.google.gson.annotations.SerializedName;

public class TestBean {

    @SerializedName(value = "app")
    public String app;

    @SerializedName(value = "ppa")
    public String ppa;


}
