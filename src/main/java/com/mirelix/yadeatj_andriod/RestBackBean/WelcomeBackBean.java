package com.mirelix.yadeatj_andriod.RestBackBean;

/**
 * The welcome screen's picture: {"errorCode":"0","data":{"url":"..."}}.
 */
public class WelcomeBackBean {

    private String errorCode;
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
