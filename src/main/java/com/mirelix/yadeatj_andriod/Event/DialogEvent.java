package com.mirelix.yadeatj_andriod.Event;

/**
 * A pushed message to show in the "通知" dialog.
 */
public class DialogEvent {

    private final String msg;

    public DialogEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
