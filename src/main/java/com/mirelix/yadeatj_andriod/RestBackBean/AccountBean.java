package com.mirelix.yadeatj_andriod.RestBackBean;

import java.io.Serializable;

/**
 * The account in the login reply (key "account"); saved with the login by ObjectOutputStream.
 * accountId is a numeric string.
 */
public class AccountBean implements Serializable {

    private String accountId;
    private String mobile;
    private String nickName;
    private String avatar;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
