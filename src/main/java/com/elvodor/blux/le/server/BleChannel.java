package com.elvodor.blux.le.server;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One link to the device: a service of Profile's layout, keyed by its UUID, carrying frames
 * [code][payload].
 */
class BleChannel extends GattOperation {
    private final Map<Integer, Channel.ShortHandle> handles = new HashMap<>();

    @Override
    protected void bind(BluetoothGatt gatt, BluetoothGattService service) {
        super.bind(gatt, service);
        serviceUuid = service.getUuid();
    }

    /** Written with a write response. */
    boolean write(int code, byte[] data) {
        return frame(code, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    /** Written without a response; null data sends the bare code. */
    void send(int code, byte[] data) {
        frame(code, data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    private boolean frame(int code, byte[] data, int writeType) {
        if (service == null || request == null) {
            return false;
        }
        byte[] value = new byte[data == null ? 1 : data.length + 1];
        value[0] = (byte) code;
        if (data != null) {
            System.arraycopy(data, 0, value, 1, data.length);
        }
        return request.write(service.getCharacteristic(Profile.WRITE), value, writeType);
    }

    /** The frames under one code: written through the handle, and come back to its callback instead of onFrame. */
    final Channel.ShortHandle handle(int code) {
        Channel.ShortHandle handle = handles.get(code);
        if (handle == null) {
            handle = new Channel.ShortHandle((short) code);
            handle.link = this;
            handles.put(code, handle);
        }
        return handle;
    }

    final void receive(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        int code = value[0] & 0xff;
        byte[] payload = Arrays.copyOfRange(value, 1, value.length);
        Channel.ShortHandle handle = handles.get(code);
        if (handle != null && handle.callback != null) {
            handle.callback.onResult(true, payload);
        } else {
            onFrame(code, payload);
        }
    }

    protected void onFrame(int code, byte[] payload) {
    }

    static byte[] le16(int value) {
        return new byte[] { (byte) value, (byte) (value >> 8) };
    }
}
