/*
 * Argument-free listener whose single method, onReady, carries no data.
 */
package com.mirelix.yadeatj_andriod.ble;

public interface ReadyCallback {
    void onReady();
}
