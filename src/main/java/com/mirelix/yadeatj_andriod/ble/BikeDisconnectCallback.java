/*
 * Single-method listener that receives a SmartBike through onBikeUpdated.
 */
package com.mirelix.yadeatj_andriod.ble;

import com.elvodor.blux.smart_bike.SmartBike;

public interface BikeDisconnectCallback {
    void onBikeUpdated(SmartBike bike);
}
