package com.mirelix.yadeatj_andriod.RestBackBean;

/**
 * SMS code reply: {"errorCode":"0","data":{"result":"0"}}; under errorCode "23" the result tells why.
 */
public class SendMsgBackBean {

    private String errorCode;
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
