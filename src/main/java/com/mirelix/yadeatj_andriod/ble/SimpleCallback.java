/*
 * Argument-free completion listener; onDone passes no data to the implementer.
 */
package com.mirelix.yadeatj_andriod.ble;

public interface SimpleCallback {
    void onDone();
}
