/*
 * Mirrors one device for the app and turns calls into messages to the service. Requests such as
 * connect, pair, setState and playSound each build a Bundle and go out through the Endpoint's send
 * methods. Replies arrive in onMessage, which refreshes the cached identifier, name, connection
 * flag and state from the reply Bundle before telling the delegate. Data frames go to
 * processHeartBeat, and pair replies go straight to the delegate without touching the cache.
 * setConnectionKey has to run before connect, because connect sends whatever key is held at that
 * moment, null included.
 */
package com.elvodor.blux.blue_guard;

import android.os.Bundle;
import android.os.Message;

import com.elvodor.blux.le.base.Endpoint;
import com.elvodor.blux.le.server.Profile;

import java.util.UUID;

/**
 * A device as the app holds it: the endpoint of a device peer in BluxSsService. Requests go to the
 * service; what comes back updates the cached state and reaches the delegate.
 */
public class BlueGuard extends Endpoint {

    /**
     * The order of these constants is part of the protocol: update uses the reply's "state" int as
     * an index into values(), and setState sends the ordinal, so reordering them changes what each
     * number means.
     */
    public enum State {
        UNKNOWN, ARMED, STOPPED, STARTED, RUNNING
    }

    /** Ordinals are Profile's REASON_ codes. */
    public enum DisconnectReason {
        /**
         * onMessage uses the reply's "reason" int as an index into values(), so a code past the
         * last constant throws ArrayIndexOutOfBoundsException.
         */
        CANCELLED, CLOSED, LOST, ERROR_PERMISSION
    }

    public enum PairResult {
        /**
         * onMessage maps the reply's "result" string with valueOf, so these names must match the
         * names sent back; an unknown name or a null throws.
         */
        SUCCESS, ERROR_USER, ERROR_KEY, ERROR_VERSION
    }

    public enum Sound {
        /**
         * playSound sends the ordinal, so FIND goes out as 0 and HIGH_ALARM as 1.
         */
        FIND, HIGH_ALARM
    }

    /**
     * Every method does nothing by default, so a subclass overrides only the events it needs.
     */
    public static class Delegate {
        public void blueGuardConnected(BlueGuard blueGuard) {
        }

        public void blueGuardDisconnected(BlueGuard blueGuard, DisconnectReason reason) {
        }

        public void blueGuardState(BlueGuard blueGuard, State state) {
        }

        public void blueGuardPairResult(BlueGuard blueGuard, PairResult result, String key) {
        }
    }

    /**
     * While this is null, status replies still refresh the cache but no event is reported.
     */
    public Delegate delegate;
    private String identifier;
    private String name;
    private String key;
    private boolean connected;
    private State state;

    /**
     * The initial Bundle needs the same keys as a status reply, because update reads all of them.
     */
    protected BlueGuard(BlueGuardServerConnection connection, UUID remoteUuid, UUID localUuid, Bundle data) {
        super(connection, remoteUuid, localUuid);
        update(data);
    }

    /**
     * A missing key gives a null string, false, or state 0, which maps to UNKNOWN.
     */
    private void update(Bundle data) {
        identifier = data.getString("address");
        name = data.getString("name");
        connected = data.getBoolean("connected");
        state = State.values()[data.getInt("state")];
    }

    /**
     * Pair replies and data frames leave the cache alone; every other message is treated as a
     * status reply and refreshes the cache first, so the delegate reads current values through the
     * getters.
     */
    @Override
    protected void onMessage(Message message) {
        Bundle data = message.getData();
        if (message.what == Profile.MSG_DATA) {
            processHeartBeat(data.getByteArray("data"));
        } else if (message.what == Profile.MSG_PAIR) {
            if (delegate != null) {
                delegate.blueGuardPairResult(this, PairResult.valueOf(data.getString("result")), data.getString("key"));
            }
        } else {
            // This runs even for message codes that none of the branches below match, so any
            // status message refreshes the cache.
            update(data);
            if (delegate == null) {
                return;
            }
            if (message.what == Profile.MSG_CONNECT) {
                delegate.blueGuardConnected(this);
            } else if (message.what == Profile.MSG_DISCONNECT) {
                delegate.blueGuardDisconnected(this, DisconnectReason.values()[data.getInt("reason")]);
            } else if (message.what == Profile.MSG_STATE) {
                delegate.blueGuardState(this, state);
            }
        }
    }

    /**
     * Wraps one int under the given key, the shape that setState, playSound and pair all use.
     */
    private void request(int what, String name, int value) {
        Bundle data = new Bundle();
        data.putInt(name, value);
        sendMessageWithData(what, data);
    }

    public void setConnectionKey(String key) {
        this.key = key;
    }

    /** Connects with the key set before; the device has to accept it. */
    public void connect() {
        // The key is null if setConnectionKey was never called, and it is sent as it is.
        Bundle data = new Bundle();
        data.putString("key", key);
        sendMessageWithData(Profile.MSG_CONNECT, data);
    }

    /** Connects and takes a key from the device; it comes as blueGuardPairResult, before blueGuardConnected. */
    public void pair(int pin) {
        request(Profile.MSG_PAIR, "pin", pin);
    }

    public void cancelConnect() {
        sendMessage(Profile.MSG_DISCONNECT);
    }

    public void setState(State state) {
        request(Profile.MSG_STATE, "state", state.ordinal());
    }

    public void playSound(Sound sound) {
        request(Profile.MSG_SOUND, "sound", sound.ordinal());
    }

    /**
     * Carries raw bytes for a link named by its service UUID string; data may be null.
     */
    protected void sendServiceCommand(String serviceUuid, int command, byte[] data) {
        Bundle bundle = new Bundle();
        bundle.putString("service", serviceUuid);
        bundle.putInt("command", command);
        bundle.putByteArray("data", data);
        sendMessageWithData(Profile.MSG_COMMAND, bundle);
    }

    /** A bare command on the control link. */
    protected void sendCommand(int command) {
        sendServiceCommand(Profile.CONTROL.toString(), command, null);
    }

    protected void processHeartBeat(byte[] data) {
    }

    /** The account the guard connects under: its connection key. */
    public String getAccountManager() {
        return key;
    }

    public boolean connected() {
        return connected;
    }

    public State state() {
        return state;
    }

    public String identifier() {
        return identifier;
    }

    public String name() {
        return name;
    }
}
