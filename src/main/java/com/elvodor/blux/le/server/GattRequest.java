/*
 * Connects a remote device's GATT and serialises writes to it: write() queues a target, its value
 * and its write type, and next() starts queued writes while none is in flight. The busy flag is
 * the shared state. It becomes true only when the stack accepts a write, and it stays true until
 * next() is called again on completion, so writes added meanwhile wait in the queue. connect()
 * empties the queue first, so nothing left from an earlier link is sent on the new one.
 */
package com.elvodor.blux.le.server;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;

import java.util.ArrayDeque;

/**
 * A remote device: connects its GATT and runs the writes of its channels one at a time, as GATT
 * allows.
 */
final class GattRequest {
    private final Context context;
    private final BluetoothDevice device;
    /**
     * Each entry is {descriptor or characteristic, value bytes, boxed write type}; the write type
     * is used only for characteristics.
     */
    private final ArrayDeque<Object[]> writes = new ArrayDeque<>();
    private BluetoothGatt gatt;
    private boolean busy;

    GattRequest(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    String getAddress() {
        return device.getAddress();
    }

    String getName() {
        return device.getName();
    }

    BluetoothGatt connect(BluetoothGattCallback events) {
        writes.clear();
        busy = false;
        gatt = device.connectGatt(context, false, events);
        return gatt;
    }

    /** Queues a characteristic or descriptor write. */
    boolean write(Object target, byte[] value, int writeType) {
        // Without a target, or before connect() has run, there is nothing to write to, so the
        // caller gets false and nothing is queued.
        if (target == null || gatt == null) {
            return false;
        }
        writes.add(new Object[] { target, value, writeType });
        if (!busy) {
            next();
        }
        return true;
    }

    /** Starts the next queued write; called again when a write completes. */
    void next() {
        busy = false;
        // A write the stack refuses returns false, which leaves busy false, so the loop moves on
        // to the next entry instead of stalling.
        while (!busy && !writes.isEmpty()) {
            Object[] write = writes.poll();
            if (write[0] instanceof BluetoothGattDescriptor) {
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) write[0];
                descriptor.setValue((byte[]) write[1]);
                busy = gatt.writeDescriptor(descriptor);
            } else {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) write[0];
                characteristic.setValue((byte[]) write[1]);
                characteristic.setWriteType((Integer) write[2]);
                busy = gatt.writeCharacteristic(characteristic);
            }
        }
    }
}
