/*
 * Store record mapped by Gson. storename, storetel and storeaddress go to camelCase fields, and
 * lat and lng go to storeLatitude and storeLongitude.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RepireStoreBackBean implements Serializable {
    @SerializedName(value = "id")
    public long id;

    @SerializedName(value = "storename")
    public String storeName;

    @SerializedName(value = "storetel")
    public String storeTel;

    @SerializedName(value = "storeaddress")
    public String storeAddress;

    @SerializedName(value = "lat")
    public double storeLatitude;

    @SerializedName(value = "lng")
    public double storeLongitude;

    /**
     * A float, unlike the double coordinates above.
     */
    @SerializedName(value = "distance")
    public float distance;

}
