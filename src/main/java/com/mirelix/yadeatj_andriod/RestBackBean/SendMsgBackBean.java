package com.mirelix.yadeatj_andriod.RestBackBean;

import com.mirelix.yadeatj_andriod.Base.BaseResponse;

/**
 * SMS code reply: {"errorCode":"0","data":{"result":"0"}}; under errorCode "23" the result tells why.
 */
public class SendMsgBackBean extends BaseResponse<SendMsgBackBean.DataBean> {
    public static class DataBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
