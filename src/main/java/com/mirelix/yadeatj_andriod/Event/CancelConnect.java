package com.mirelix.yadeatj_andriod.Event;

/**
 * Posted when the current vehicle changes: the link to the scooter with this key is dropped.
 */
public class CancelConnect {

    private final String blePassword;

    public CancelConnect(String blePassword) {
        this.blePassword = blePassword;
    }

    public String getBlePassword() {
        return blePassword;
    }
}
