package com.elvodor.blux.le.server;

import android.os.Bundle;
import android.os.Message;

/**
 * Serves a client's SmartBikeManager: scans through the DeviceRegistry (without a filter, so every
 * device is offered) and gives out a DevicePeer for each device asked for.
 */
final class ManagerPeer extends ServerPeer {
    private final DeviceRegistry devices;
    private final DeviceRegistry.RegistryCallbacks finder = new DeviceRegistry.RegistryCallbacks() {
        @Override
        protected void onSessionFound(DeviceSession session) {
            Bundle data = new Bundle();
            data.putString("address", session.getAddress());
            data.putString("name", session.getName());
            sendMessage(Profile.MSG_FOUND, data);
        }
    };

    ManagerPeer(Message hello, DeviceRegistry devices) {
        super(readProcessUuid(hello), hello.replyTo);
        this.devices = devices;
        sendMessage(Profile.MSG_HELLO, null);
    }

    @Override
    protected boolean onMessage(Message message) {
        switch (message.what) {
        case MSG_REGISTER:
            // the client bound again: it keeps its manager, so this peer stays
            return false;
        case Profile.MSG_SCAN:
            devices.addListener(finder);
            devices.startScan(null);
            break;
        case Profile.MSG_STOP_SCAN:
            // the scan stops with its last listener
            devices.removeListener(finder);
            break;
        case Profile.MSG_DEVICE:
            DeviceSession session = devices.getOrCreateSession(message.getData().getString("address"));
            if (session != null) {
                sendMessage(Profile.MSG_DEVICE, new DevicePeer(message, session).describe());
            }
            break;
        default:
            break;
        }
        return super.onMessage(message);
    }

    @Override
    protected void reset() {
        devices.removeListener(finder);
        super.reset();
    }
}
