/*
 * An account message's text and its dotime string; NotificBackBean adds the alarm kind.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

/**
 * An account message.
 */
public class AllMessageBackBean {

    private String content;
    private String dotime;

    public String getContent() {
        return content;
    }

    public String getDotime() {
        return dotime;
    }
}
