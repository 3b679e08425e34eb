/*
 * Paged message-list request body whose four public fields Gson writes under the keys named in
 * their annotations.
 */
package com.mirelix.yadeatj_andriod.RestRequest;

import com.google.gson.annotations.SerializedName;

public class AllMessageRequest {
    @SerializedName("pagenumber")
    public int pagenumber;

    @SerializedName("pagesize")
    public int pagesize;
    @SerializedName("userId")
    public String userId;
    @SerializedName("sncpy")
    public int sncpy;


}
