package com.mirelix.yadeatj_andriod.RestBackBean;

/**
 * Profile update reply: {"errorCode":"0","data":{"avatar":..,"mobile":..,"nickName":..}}.
 */
public class UpDataBackBean {

    private String errorCode;
    private AccountBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public AccountBean getData() {
        return data;
    }
}
