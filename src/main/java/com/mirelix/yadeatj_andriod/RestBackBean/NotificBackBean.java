package com.mirelix.yadeatj_andriod.RestBackBean;

/**
 * A vehicle alarm; msgtype names the kind ("震动告警", "围栏告警"...).
 */
public class NotificBackBean extends AllMessageBackBean {

    private String msgtype;

    public String getMsgtype() {
        return msgtype;
    }
}
