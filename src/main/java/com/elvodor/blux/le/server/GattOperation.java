/*
 * Holds the state of one GATT operation: the connection and service attached by bind, the pending
 * request, a callback and a service UUID. Subclasses receive characteristics through the empty
 * onCharacteristic hook, and reset, release and clearGatt each clear a different subset of this
 * state.
 */
package com.elvodor.blux.le.server;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

class GattOperation extends TaskHandler {

    BluetoothGattService service;
    UUID serviceUuid;
    BluetoothGatt gatt;
    GattRequest request;
    Callback2 callback;

    @Override
    protected void reset() {
        serviceUuid = null;
        gatt = null;
        service = null;
        request = null;
        super.reset();
    }

    protected void bind(BluetoothGatt gatt, BluetoothGattService service) {
        this.gatt = gatt;
        this.service = service;
    }

    protected void onCharacteristic(BluetoothGattCharacteristic characteristic) {

    }

    protected final void setRequest(GattRequest request) {
        this.request = request;
    }

    final UUID getServiceUuid() {
        return serviceUuid;
    }

    protected void release() {
        request = null;
        gatt = null;
        service = null;
    }

    /**
     * Unlike release, this leaves request set and drops only the connection and service.
     */
    protected void clearGatt() {
        gatt = null;
        service = null;
    }

    static class Callback2 {
        void invoke() {

        }
    }

}
