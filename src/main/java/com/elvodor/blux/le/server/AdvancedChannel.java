/*
 * Decodes frames on the control service and writes its settings. onFrame turns a STATE frame into
 * an unsigned state value and a LEVEL frame into the raw signed byte, and passes each to the
 * callback. Settings go out as two-byte little-endian values through the write-with-response path.
 */
package com.elvodor.blux.le.server;

import java.util.UUID;

/**
 * The control link: vehicle state and level from the device, commands and the key check to it.
 */
final class AdvancedChannel extends BleChannel {
    static final UUID KEY = Profile.CONTROL;

    static final class ChannelState {
        static final int UNKNOWN = Profile.UNKNOWN, ARMED = Profile.ARMED, STOPPED = Profile.STOPPED,
                STARTED = Profile.STARTED, RUNNING = Profile.RUNNING;
    }

    static class Callback {
        protected void onPause() {
        }

        protected void onResume() {
        }

        protected void onStart() {
        }

        protected void onStop() {
        }

        protected void onReady() {
        }

        protected void onReset() {
        }

        protected void onAck(boolean connected, boolean errored) {
        }

        protected void onState(int state) {
        }

        protected void onLevel(byte level) {
        }

        protected void onThreshold(int threshold) {
        }
    }

    Callback callback;

    /** The device's link timeout, in ms. */
    void setTimeout(int milliseconds) {
        // le16 keeps only the low 16 bits, so values above 65535 ms wrap; for example, 70000 goes
        // out as 4464.
        write(Profile.TIMEOUT, le16(milliseconds));
    }

    /** The device's delay, in ms. */
    void setDelay(long milliseconds) {
        // The long is cast to an int and then cut to 16 bits, as in setTimeout.
        write(Profile.DELAY, le16((int) milliseconds));
    }

    @Override
    protected void onFrame(int code, byte[] payload) {
        // Empty frames and a missing callback are dropped before payload[0] is read.
        if (callback == null || payload.length == 0) {
            return;
        }
        if (code == Profile.STATE) {
            callback.onState(payload[0] & 0xff);
        } else if (code == Profile.LEVEL) {
            callback.onLevel(payload[0]);
        }
    }
}
