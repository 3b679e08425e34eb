/*
 * Listener with two separate methods: one receives raw byte payloads from a SmartBike, the other
 * BlueGuard state values.
 */
package com.mirelix.yadeatj_andriod.ble;

import com.elvodor.blux.blue_guard.BlueGuard;
import com.elvodor.blux.smart_bike.SmartBike;

public interface GuardBikeDataCallback {
    void onBikeDataReceived(SmartBike bike, byte[] data);
    void onGuardState(BlueGuard guard, BlueGuard.State state);
}
