/*
 * Listener pairing a BlueGuard connect event with a disconnect event that carries a
 * DisconnectReason.
 */
package com.mirelix.yadeatj_andriod.ble;

import com.elvodor.blux.blue_guard.BlueGuard;

public interface GuardLinkCallback {
    void onConnected(BlueGuard guard);
    void onDisconnected(BlueGuard guard, BlueGuard.DisconnectReason reason);
}
