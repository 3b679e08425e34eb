/*
 * Drives a single BluetoothGatt through connect, service discovery and linking, and reports LINKED
 * or IDLE to its callback. Each GATT callback is posted to the work handler and runs only if its
 * BluetoothGatt is still the current one, so events from a closed or replaced connection do
 * nothing. When discovery ends, link builds a new Profile with one channel for each qualifying
 * service and subscribes each to notifications through the shared GattRequest, and only then
 * announces LINKED. Write and descriptor completions advance that request. close clears gatt
 * before disconnecting and releases every channel.
 */
package com.elvodor.blux.le.server;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The GATT link to one device: connects, makes a channel of each service that has Profile's
 * characteristics, switches their notifications on and reports the link. GATT events are handled
 * on the work handler; events of a GATT the client has let go are dropped.
 */
final class BleClient extends TaskHandler {

    enum Status {
        IDLE, LINKED
    }

    static class Callback {
        protected void onDisconnected(int error) {
        }

        protected void onLinked(BleClient client) {
        }

        protected void onLinkError(int error, String message) {
        }

        /** LINKED carries the client; IDLE the Profile.REASON_ of the loss, none for a local cancel. */
        void notify(Status status, Object data) {
            if (status == Status.LINKED) {
                onLinked((BleClient) data);
            } else {
                onDisconnected(data == null ? Profile.REASON_CANCELLED : (Integer) data);
            }
        }
    }

    Callback callback;
    private final GattRequest request;
    private BluetoothGatt gatt;
    private Profile profile;
    private int rssi;

    private final BluetoothGattCallback events = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, final int state) {
            // Every state except STATE_CONNECTED takes the loss path, and status is not examined.
            post(g, () -> {
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    startDiscovery();
                } else {
                    lost();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // status is not checked; link works with whatever services getServices returns.
            post(g, BleClient.this::link);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic characteristic) {
            // The value is read here, before posting, so the task handles this notification's
            // bytes.
            final byte[] value = characteristic.getValue();
            post(g, () -> {
                BleChannel channel = getChannel(characteristic.getService().getUuid());
                if (channel != null) {
                    channel.receive(value);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Each finished write lets the shared request issue its next operation.
            post(g, request::next);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            post(g, request::next);
        }
    };

    BleClient(GattRequest request) {
        this.request = request;
    }

    private void post(final BluetoothGatt g, final Runnable work) {
        postTask(new Task() {
            @Override
            protected void run() {
                // Compares with the current gatt: once close has set it to null, or connect has
                // made a new one, older events are dropped.
                if (g == gatt) {
                    work.run();
                }
            }
        }, 0);
    }

    void connect() {
        // A second connect while a gatt exists does nothing.
        if (gatt == null) {
            gatt = request.connect(events);
        }
    }

    void startDiscovery() {
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    /** Drops the link; the loss is reported (as a local cancel) once the work handler runs. */
    void disconnect() {
        if (gatt != null) {
            // close runs first, so the GATT's own disconnect event no longer passes the check in
            // post and cannot report a second loss.
            close();
            postTask(new PendingAction(this), 0);
        }
    }

    void close() {
        if (gatt != null) {
            // gatt is cleared before disconnect, so any callback already queued for old fails the
            // check.
            BluetoothGatt old = gatt;
            gatt = null;
            old.disconnect();
            old.close();
        }
        if (profile != null) {
            // After this, isReady is false and getChannel returns null until the next link.
            for (BleChannel channel : profile.channels.values()) {
                channel.release();
            }
            profile = null;
        }
    }

    boolean isReady() {
        return profile != null;
    }

    Profile getProfile() {
        return profile;
    }

    BleChannel getChannel(UUID key) {
        return profile == null ? null : profile.channels.get(key);
    }

    void setName(String name) {
        BleChannel text = getChannel(CompactChannel.KEY);
        if (text != null) {
            // Does nothing until the link is up, or when the device has no text service.
            text.write(Profile.NAME, name.getBytes(StandardCharsets.UTF_8));
        }
    }

    void setRssi(int rssi) {
        this.rssi = rssi;
    }

    private void link() {
        Profile layout = new Profile();
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic in = service.getCharacteristic(Profile.NOTIFY);
            // Only services that have both characteristics become channels; the rest are skipped.
            if (in == null || service.getCharacteristic(Profile.WRITE) == null) {
                continue;
            }
            UUID key = service.getUuid();
            // The service UUID picks the channel class, and any other qualifying service gets a
            // plain BleChannel.
            BleChannel channel = key.equals(CompactChannel.KEY) ? new CompactChannel()
                    : key.equals(AdvancedChannel.KEY) ? new AdvancedChannel() : new BleChannel();
            channel.setRequest(request);
            channel.bind(gatt, service);
            gatt.setCharacteristicNotification(in, true);
            // setCharacteristicNotification only enables delivery on the phone; the CCCD
            // descriptor write is what switches notifications on at the device.
            request.write(in.getDescriptor(Profile.CCCD), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, 0);
            layout.channels.put(key, channel);
        }
        // profile is set only after every channel is bound, so isReady stays false while linking.
        profile = layout;
        callback.notify(Status.LINKED, this);
    }

    /** The device dropped the link: with Bluetooth switched off it was closed, else lost. */
    private void lost() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        close();
        callback.notify(Status.IDLE, adapter != null && adapter.isEnabled() ? Profile.REASON_LOST : Profile.REASON_CLOSED);
    }
}
