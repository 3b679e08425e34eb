/*
 * Typed reply naming the newest app version and the url to fetch it from.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.mirelix.yadeatj_andriod.Base.BaseResponse;

/**
 * Latest app version: {"errorCode":"0","data":{"versionName":..,"versionCode":..,"url":..}}.
 */
public class UpDataAppBackBean extends BaseResponse<UpDataAppBackBean.DataBean> {
    public static class DataBean {
        private String versionName;
        /**
         * A string: compared as text, "10" sorts before "9", so parse it before comparing it with
         * the installed version code.
         */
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
