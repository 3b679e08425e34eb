/*
 * Typed reply holding only the url of the welcome screen's picture, under data.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.mirelix.yadeatj_andriod.Base.BaseResponse;

/**
 * The welcome screen's picture: {"errorCode":"0","data":{"url":"..."}}.
 */
public class WelcomeBackBean extends BaseResponse<WelcomeBackBean.DataBean> {
    public static class DataBean {
        /**
         * The picture's address, read through getUrl.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
