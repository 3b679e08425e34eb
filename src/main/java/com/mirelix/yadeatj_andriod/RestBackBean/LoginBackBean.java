/*
 * Login response. userBinds is mapped through Gson from the key of the same name, while account,
 * appGongChang and appBangDing are private fields with getter and setter pairs and no annotations,
 * so they bind by name.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoginBackBean implements Serializable{

    @SerializedName(value = "userBinds")
    public List<LoginUserBackBean> userBinds;

    private AccountBean account;
    /**
     * These ints default to 0 when the response omits them.
     */
    private int appGongChang;
    private int appBangDing;

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public int getAppGongChang() {
        return appGongChang;
    }

    public void setAppGongChang(int appGongChang) {
        this.appGongChang = appGongChang;
    }

    public int getAppBangDing() {
        return appBangDing;
    }

    public void setAppBangDing(int appBangDing) {
        this.appBangDing = appBangDing;
    }


}
