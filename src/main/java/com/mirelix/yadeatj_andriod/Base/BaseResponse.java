package com.mirelix.yadeatj_andriod.Base;

/**
 * The server's reply envelope: errorCode "0" on success, and the reply's data. The typed replies
 * (such as UpDataAppBackBean) extend it with their data's type.
 */
public class BaseResponse<T> {

    public String errorCode;
    public T data;

    public String getErrorCode() {
        return errorCode;
    }

    public T getData() {
        return data;
    }
}
