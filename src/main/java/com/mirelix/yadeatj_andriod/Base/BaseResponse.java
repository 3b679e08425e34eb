package com.mirelix.yadeatj_andriod.Base;

/**
 * The server's reply envelope: errorCode "0" on success, and the reply's data.
 */
public class BaseResponse {

    public String errorCode;
    public Object data;
}
