/*
 * Single-method listener receiving a BlueGuard together with its new State value.
 */
package com.mirelix.yadeatj_andriod.ble;

import com.elvodor.blux.blue_guard.BlueGuard;

public interface GuardStateCallback {
    void onGuardStateChanged(BlueGuard guard, BlueGuard.State state);
}
