/*
 * Listener contract reporting a connected SmartBike and its attributes as string key-value pairs.
 */
package com.mirelix.yadeatj_andriod.ble;

import com.elvodor.blux.smart_bike.SmartBike;

public interface BikeCallback {
    void onBikeConnected(SmartBike bike);
    void onBikeAttribute(String key, String value);
}
