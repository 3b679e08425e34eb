/*
 * Bridges one client's device endpoint and the shared DeviceSession. A connect or pair request
 * first brings the session up if needed, then runs a LinkAuthenticator on the control link's AUTH
 * handle; only a SUCCESS result sets connected and sends MSG_CONNECT. active records that the
 * client asked for a link, and reason holds a locally chosen disconnect cause that replaces the
 * session's error once, after which both are reset. State changes and data packets from the
 * session are forwarded as MSG_STATE and MSG_DATA. reset detaches the peer from the session's
 * listeners.
 */
package com.elvodor.blux.le.server;

import android.os.Bundle;
import android.os.Message;

import java.util.UUID;

/**
 * Serves a client's BlueGuard on the DeviceSession that every client of the device shares: links
 * the session, then checks the key (or pairs) with LinkAuthenticator over the control link before
 * the client counts as connected, and passes the session's events on. A client hears of a lost
 * link only if it asked to connect or was connected.
 */
final class DevicePeer extends ServerPeer {
    private final DeviceSession session;
    private LinkAuthenticator.Credential credential;
    /**
     * Set only by a pair request; when present it selects pairing over the key check and makes
     * authenticated send MSG_PAIR.
     */
    private Integer pin;
    private boolean active;
    private boolean connected;
    /**
     * -1 means there is no local cause, so lost uses the session's error.
     */
    private int reason = -1;

    private final DeviceSession.SessionCallbacks events = new DeviceSession.SessionCallbacks() {
        @Override
        protected void onLinked() {
            // Only a client that asked to connect and is not yet connected authenticates on a
            // relink.
            if (active && !connected) {
                authenticate();
            }
        }

        /** The session reports the end of its link here, with the Profile.REASON_. */
        @Override
        protected void onError(int error, String bluetoothError) {
            lost(error);
        }

        @Override
        protected void onStateChanged(int state) {
            // Each state change carries the full description, so the client's cache is refreshed
            // too.
            sendMessage(Profile.MSG_STATE, describe());
        }

        @Override
        protected void onPacket(byte[] data) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            sendMessage(Profile.MSG_DATA, bundle);
        }
    };

    DevicePeer(Message request, DeviceSession session) {
        super(readProcessUuid(request), request.replyTo);
        this.session = session;
        // A client that arrives while the session is already linked counts as connected and active
        // from the start.
        active = connected = session.isReady();
        session.addListener(events);
    }

    Bundle describe() {
        Bundle data = new Bundle();
        data.putString("remote", getUuid().toString());
        data.putString("local", getClientUuid().toString());
        data.putString("address", session.getAddress());
        data.putString("name", session.getName());
        data.putBoolean("connected", connected);
        // The offset makes STATE_UNKNOWN reach the client as 0, matching State's first ordinal;
        // MSG_STATE adds it back.
        data.putInt("state", session.getState() - DeviceSession.StateType.STATE_UNKNOWN);
        return data;
    }

    @Override
    protected boolean onMessage(Message message) {
        Bundle data = message.getData();
        switch (message.what) {
        case Profile.MSG_CONNECT:
            String key = data.getString("key");
            // When the key is missing, or parse gives back null, the request ends at once with
            // REASON_PERMISSION; active is set first so that lost reports it.
            credential = key == null ? null : LinkAuthenticator.Credential.parse(key);
            // Clears the pin from any earlier pair request, so authentication uses the key.
            pin = null;
            if (credential == null) {
                active = true;
                lost(Profile.REASON_PERMISSION);
            } else {
                start();
            }
            break;
        case Profile.MSG_PAIR:
            pin = data.getInt("pin");
            start();
            break;
        case Profile.MSG_DISCONNECT:
            // Recorded before disconnecting, so the coming loss reports a cancel instead of the
            // session's error.
            reason = Profile.REASON_CANCELLED;
            session.disconnect();
            break;
        case Profile.MSG_STATE:
            session.setLevel(data.getInt("state") + DeviceSession.StateType.STATE_UNKNOWN);
            break;
        case Profile.MSG_SOUND:
            // The sound ordinal is used as an index into Profile.SOUNDS; an out-of-range value
            // throws.
            session.sendIntensity(Profile.SOUNDS[data.getInt("sound")]);
            break;
        case Profile.MSG_COMMAND:
            session.writeCharacteristic(UUID.fromString(data.getString("service")), data.getInt("command"),
                    data.getByteArray("data"));
            break;
        default:
            break;
        }
        return super.onMessage(message);
    }

    private void start() {
        active = true;
        // Clears any leftover cause from an earlier attempt.
        reason = -1;
        if (session.isReady()) {
            authenticate();
        } else {
            // If the session is not linked, authentication waits for onLinked.
            session.connect();
        }
    }

    private void authenticate() {
        LinkAuthenticator authenticator = new LinkAuthenticator();
        authenticator.listener = new LinkAuthenticator.Listener() {
            @Override
            protected void onResult(LinkAuthenticator.Result result) {
                onResultWithToken(result, null);
            }

            @Override
            protected void onResultWithToken(LinkAuthenticator.Result result, LinkAuthenticator.Credential key) {
                authenticated(result, key);
            }
        };
        authenticator.markIdle();
        // The linked profile must include the control service; if it does not, get returns null
        // here.
        Channel.ShortHandle handle = session.getProfile().channels.get(AdvancedChannel.KEY).handle(Profile.AUTH);
        if (pin != null) {
            authenticator.startWithSeed(LinkAuthenticator.State.IDLE, pin, handle);
        } else {
            authenticator.startUserAuth(credential, handle);
        }
    }

    /** A pair result goes out before the connect it leads to; any failure ends the link as ERROR_PERMISSION. */
    private void authenticated(LinkAuthenticator.Result result, LinkAuthenticator.Credential key) {
        if (pin != null) {
            Bundle data = new Bundle();
            data.putString("result", result.name());
            data.putString("key", key == null ? null : key.toString());
            sendMessage(Profile.MSG_PAIR, data);
        }
        if (result == LinkAuthenticator.Result.SUCCESS) {
            connected = true;
            sendMessage(Profile.MSG_CONNECT, describe());
        } else {
            // Set before disconnect, because the session's loss callback reads reason.
            reason = Profile.REASON_PERMISSION;
            session.disconnect();
        }
    }

    private void lost(int error) {
        connected = false;
        // Only a client that asked to connect hears of the loss; either way, active and reason are
        // reset for the next attempt.
        if (active) {
            Bundle data = describe();
            // For example, after MSG_DISCONNECT, reason is REASON_CANCELLED and is used instead of
            // a session error such as REASON_LOST.
            data.putInt("reason", reason < 0 ? error : reason);
            sendMessage(Profile.MSG_DISCONNECT, data);
        }
        active = false;
        reason = -1;
    }

    @Override
    protected void reset() {
        // Detaching first stops session events from reaching a peer that is being torn down.
        session.removeListener(events);
        super.reset();
    }
}
