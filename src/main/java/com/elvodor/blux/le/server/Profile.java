package com.elvodor.blux.le.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The scooter's protocol where the library's code leaves it open, defined once here; the scooter
 * stand-in speaks the same. An instance is the layout of one linked device: its channels by key.
 *
 * GATT: each link is a service holding a WRITE characteristic (app to device) and a NOTIFY
 * characteristic (device to app, switched on through its CCCD). The control link is the service
 * that SmartBike names; the text link is its neighbour. A frame is [code][payload]: write() asks
 * for a write response, send() does not. Multi-byte values are little-endian.
 *
 * IPC between BaseConnection and the service's peers: Message.what is one of the MSG_ codes, all
 * >= 0 so the peer registry routes them by "to"; the bundle carries "process_uuid" (the client
 * connection's UUID), and the keys named beside each code.
 */
public final class Profile {
    public static final UUID CONTROL = UUID.fromString("78667579-5CDE-483e-A5ED-E9AB6D23A66C");
    public static final UUID TEXT = UUID.fromString("78667579-5CDE-483e-A5ED-E9AB6D23A66D");
    public static final UUID WRITE = UUID.fromString("78667579-5CDE-483e-A5ED-E9AB6D23A66E");
    public static final UUID NOTIFY = UUID.fromString("78667579-5CDE-483e-A5ED-E9AB6D23A66F");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Control link. STATE: app {state, 1} sets it, device [state] reports it; HELLO []: device reports its state and starts packets; INTENSITY [n]: sound at intensity n. */
    public static final int STATE = 50, HELLO = 51, INTENSITY = 66, LEVEL = 18, TIMEOUT = 54, DELAY = 55;
    /** Control link, both ways: LinkAuthenticator's messages. */
    public static final int AUTH = 0x21;
    /** Text link. PACKET: device's dashboard packet; MESSAGE, NAME: UTF-8 text; INTERVAL: packet interval in ms. */
    public static final int PACKET = 48, MESSAGE = 49, NAME = 52, INTERVAL = 53;
    /** Vehicle states on the wire: the bytes of the set-state command. */
    public static final int UNKNOWN = 0, ARMED = 16, STOPPED = 17, STARTED = 18, RUNNING = 19;
    /** Intensity that sounds BlueGuard.Sound FIND, HIGH_ALARM (by ordinal). */
    public static final int[] SOUNDS = { 2, 4 };

    /** Client to service; the manager peer answers with the same code. */
    public static final int MSG_HELLO = 1;
    /** To the manager: SCAN, STOP_SCAN; FOUND back ("address", "name"); DEVICE ("address") gets a device peer, described back. */
    public static final int MSG_SCAN = 2, MSG_STOP_SCAN = 3, MSG_FOUND = 4, MSG_DEVICE = 5;
    /**
     * To a device peer: CONNECT ("key"), PAIR ("pin"), DISCONNECT, STATE ("state"), SOUND ("sound"),
     * COMMAND ("service", "command", "data"). Back: CONNECT, DISCONNECT ("reason"), STATE, each with
     * the description ("remote", "local", "address", "name", "connected", "state"); PAIR ("result",
     * "key"); DATA ("data"). A state is BlueGuard.State's ordinal, a sound BlueGuard.Sound's.
     */
    public static final int MSG_CONNECT = 10, MSG_DISCONNECT = 11, MSG_PAIR = 12, MSG_STATE = 13, MSG_SOUND = 14,
            MSG_COMMAND = 15, MSG_DATA = 16;
    /** Why a link ended: BlueGuard.DisconnectReason's ordinals. */
    public static final int REASON_CANCELLED = 0, REASON_CLOSED = 1, REASON_LOST = 2, REASON_PERMISSION = 3;

    final Map<UUID, BleChannel> channels = new HashMap<>();

    Profile() {
    }
}
