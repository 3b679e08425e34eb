/*
 * A Channel over a Transport that takes over the transport's listener and loads the devices behind
 * it. Loading sends COMMAND_ENUMERATE with a count sub-command, then one record request per
 * counted index. Each 17-byte record reply becomes a Channel subtype chosen by its packet type,
 * and LoadCallback.onReady reports the end. Incoming transport data goes to the device whose id
 * equals the event flag. Set callback before loadDevices, or the ready report is lost.
 */
package com.elvodor.blux.le.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Channel that enumerates the devices reached through a transport and routes
 * their incoming data to them.
 */
final class Controller extends Channel {

    /**
     * Sub-commands of the enumeration: ask for the device count, or for one
     * device record.
     */
    private static final int ENUMERATE_COUNT = 0x01;
    private static final int ENUMERATE_RECORD = 0x02;

    /**
     * The command code for enumerating devices.
     */
    private static final short COMMAND_ENUMERATE 
            = (short) 0x0011;

    private static final short WRITE_HANDLE = (short) 0x0010;

    private static final short READ_HANDLE = (short) 0x0021;

    /**
     * onReady(true) follows a finished or already done load; onReady(false) follows a failed count
     * reply.
     */
    static class LoadCallback {
        protected void onReady(boolean success) {
        }
    }

    private List<Channel> devices;
    /**
     * Both handles are set to null by release, so their getters return null afterwards.
     */
    private Channel.ShortHandle readChar = new Channel.ShortHandle(READ_HANDLE);
    private Channel.ShortHandle writeChar = new Channel.ShortHandle(WRITE_HANDLE);
    /**
     * Package-visible and set by callers; while it is null, ready reports are dropped.
     */
    LoadCallback callback;
    /**
     * Record replies still awaited: set from the count reply and lowered once per record reply,
     * whether or not it succeeded.
     */
    private int pending;

    final Channel.ShortHandle getWriteChar() {
        return writeChar;
    }

    final Channel.ShortHandle getReadChar() {
        return readChar;
    }

    final class TransportHandler extends Transport.TransportListener {

        private Controller controller;

        /**
         * Private, so only the Controller constructor builds one; it reads the outer Controller's
         * device list.
         */
        private TransportHandler() {
            super();
            this.controller = Controller.this;
        }

        @Override
        protected final void onEvent(int flag) {
            // walks the device list without acting on it
            if (controller.devices != null) {
                for (Channel device : controller.devices) {
                }
            }
        }

        @Override
        protected final void onData(int flag, byte[] data) {
            if (controller.devices != null) {
                for (Channel device : controller.devices) {
                    // The first device whose id equals the flag gets the bytes; data with no
                    // matching id is dropped. For example, flag 3 goes to the device whose getId()
                    // returns 3.
                    if (device.getId() == flag) {
                        device.onData(data);
                        break;
                    }
                }
            }
        }
    }

    Controller(Transport transport) {
        super(transport, null);
        TransportHandler handler = new TransportHandler();
        // Replaces the transport's listener, so an earlier listener stops getting events from this
        // transport.
        transport.listener = handler;
        // A zeroed 17-byte packet, the same length a device record reply must have.
        packet = new Channel.Packet(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0 });
    }

    final void loadDevices() {
        // An empty list counts as not loaded, so a load that found no devices sends the count
        // request again on the next call.
        if (devices == null || devices.size() == 0) {
            devices = new ArrayList<Channel>();
            // Start loading, first try to get count of devices.
            byte[] data = { ENUMERATE_COUNT };
            // The same array is both the payload and the cookie, so onResult can read the
            // sub-command back from cookie[0].
            sendCommand(COMMAND_ENUMERATE, data, data);
        } else {
            if (callback != null) {
                callback.onReady(true);
            }
        }
    }

    /**
     * Same logic as loadDevices: a count request when the list is empty, otherwise an immediate
     * onReady(true).
     */
    private void ensureDevices() {
        if (devices == null || devices.size() == 0) {
            devices = new ArrayList<Channel>();
            byte[] data = { ENUMERATE_COUNT };
            sendCommand(COMMAND_ENUMERATE, data, data);
        } else {
            if (callback != null) {
                callback.onReady(true);
            }
        }
    }

    private void requestDeviceCount() {
        byte[] data = { ENUMERATE_COUNT };
        sendCommand(COMMAND_ENUMERATE, data, data);
    }

    private void requestDevice(int index) {
        byte[] data = { ENUMERATE_RECORD, (byte) index };
        sendCommand(COMMAND_ENUMERATE, data, data);
    }

    @Override
    protected final void release() {
        // Each device is released before the list is dropped; after release, findByUuid would
        // throw on the null list until loadDevices runs again.
        if (devices != null) {
            for (Channel device : devices) {
                device.release();
            }
        }
        devices = null;
        callback = null;
        readChar = null;
        writeChar = null;
        super.release();
    }

    final Channel findByUuid(UUID uuid) {
        // Needs a non-null list; compareTo equal to 0 means equal UUIDs, and the first match is
        // returned, or null when none matches.
        for (Channel device : devices) {
            if (device.getDeviceUuid().compareTo(uuid) == 0) {
                return device;
            }
        }
        return null;
    }

    private Channel findById(int id) {
        Channel device = null;
        for (Channel d : devices) {
            if (id == d.getId()) {
                device = d;
                break;
            }
        }
        return device;
    }

    @Override
    protected final void onResult(Object cookie, int id, boolean success, byte[] data) {
        switch (id) {
        // id is the command code; results for any other command go to Channel.onResult.
        case COMMAND_ENUMERATE:
            // The cookie is the args array given to sendCommand, so its first byte is the
            // sub-command.
            byte subCommand = ((byte[]) cookie)[0];
            if (subCommand == ENUMERATE_COUNT && success) {
                pending = data[0];
                // The count is read as unsigned: data[0] of (byte) 0xC8 gives -56, and masking
                // with 0xFF turns it into 200.
                pending &= 0xFF;
                // ask for the record of every counted device
                for (int index = 0; index < pending; index++) {
                    // Each request gets its own array as cookie; indexes above 127 wrap in the
                    // byte cast, so index 200 is sent as -56.
                    byte[] args = new byte[] { ENUMERATE_RECORD, (byte) index };
                    sendCommand(COMMAND_ENUMERATE, args, args);
                }
                // No device counted: no record reply will come, so ready is reported here.
                if (pending == 0 && callback != null) {
                    callback.onReady(true);
                }
            } else if (subCommand == ENUMERATE_COUNT) {
                // The count reply failed: no record is asked for, so loading ends here.
                if (callback != null) {
                    callback.onReady(false);
                }
            } else if (subCommand == ENUMERATE_RECORD) {
                // Only a successful reply of exactly 17 bytes becomes a device; other replies
                // still count down pending.
                if (success && data.length == 17) {
                    Channel device = createDevice(new Channel.Packet(data));
                    devices.add(device);
                }
                // Keeps pending from going below zero when a record reply arrives that was not
                // counted.
                if (pending != 0) {
                    pending--;
                }
                // Ready follows the last record reply; a zero count or a failed count reply sends
                // no requests, so ready is reported with the count reply instead.
                if (pending == 0 && callback != null) {
                    callback.onReady(true);
                }
            }
            break;
        default:
            super.onResult(cookie, id, success, data);
            break;
        }
    }

    private Channel createDevice(Channel.Packet packet) {
        // PreferredChannel is tested first, then AlternateChannel, so a type both support becomes
        // a PreferredChannel; any other type falls back to DefaultChannel.
        return PreferredChannel.supports(packet.type) ? new PreferredChannel(transport, packet)
                : AlternateChannel.supports(packet.type) ? new AlternateChannel(transport, packet)
                        : new DefaultChannel(transport, packet);
    }

    private Channel[] getDeviceArray() {
        // The array is sized to the list, so toArray fills it and returns that same array.
        Channel[] channels = new Channel[devices.size()];
        return devices.toArray(channels);
    }

}
