package com.mirelix.yadeatj_andriod.RestBackBean;

/**
 * Latest app version: {"errorCode":"0","data":{"versionName":..,"versionCode":..,"url":..}}.
 */
public class UpDataAppBackBean {

    private String errorCode;
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String versionName;
        private String versionCode;
        private String url;

        public String getVersionName() {
            return versionName;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }
    }
}
