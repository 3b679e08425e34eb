/*
 * Client-side endpoint for the service's manager peer: scanSmartBike and stopScan send the scan
 * codes, getDevice asks for a device by address, and onMessage turns the answers into delegate
 * calls. A FOUND message reports an address and name. A DEVICE message carries the new device
 * peer's description, and its "remote" and "local" UUIDs plus the whole bundle build the
 * SmartBike. Without a delegate set, found devices are not reported.
 */
package com.elvodor.blux.smart_bike;

import android.os.Bundle;
import android.os.Message;

import com.elvodor.blux.blue_guard.BlueGuardServerConnection;
import com.elvodor.blux.le.base.Endpoint;
import com.elvodor.blux.le.server.Profile;

import java.util.UUID;

/**
 * The app's handle on the service's device registry: scans for bikes and hands out SmartBikes.
 */
public class SmartBikeManager extends Endpoint {

    public static class Delegate {
        public void smartBikeManagerFoundSmartBike(String identifier, String name) {
        }

        public void smartBikeManagerGotSmartBike(SmartBike smartBike) {
        }
    }

    public Delegate delegate;
    private boolean scanning;

    SmartBikeManager(SmartBikeServerConnection connection, UUID remoteUuid, UUID localUuid, Bundle extraData) {
        super(connection, remoteUuid, localUuid);
    }

    /** The bike of this address arrives as smartBikeManagerGotSmartBike. */
    public void getDevice(String identifier) {
        Bundle data = new Bundle();
        data.putString("address", identifier);
        sendMessageWithData(Profile.MSG_DEVICE, data);
    }

    public void scanSmartBike() {
        // Scanning is true only if the scan message was sent.
        scanning = sendMessage(Profile.MSG_SCAN);
    }

    public void stopScan() {
        // The flag is cleared before sending, so it reads false even if the stop message fails to
        // go out.
        scanning = false;
        sendMessage(Profile.MSG_STOP_SCAN);
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    protected void onMessage(Message message) {
        Bundle data = message.getData();
        if (message.what == Profile.MSG_DEVICE) {
            // The bike is built even when there is no delegate to receive it.
            SmartBike bike = new SmartBike((BlueGuardServerConnection) getConnection(),
                    UUID.fromString(data.getString("remote")), UUID.fromString(data.getString("local")), data);
            if (delegate != null) {
                delegate.smartBikeManagerGotSmartBike(bike);
            }
        } else if (message.what == Profile.MSG_FOUND && delegate != null) {
            delegate.smartBikeManagerFoundSmartBike(data.getString("address"), data.getString("name"));
        }
    }
}
