/*
 * Decodes frames on the text service and sets its packet interval. PACKET frames pass through as
 * raw bytes, NAME and MESSAGE frames are decoded as UTF-8, and other codes are ignored. Nothing is
 * delivered while no callback is set.
 */
package com.elvodor.blux.le.server;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The text link: the device's dashboard packets, its name and text, and the packet interval.
 */
final class CompactChannel extends BleChannel {
    static final UUID KEY = Profile.TEXT;

    static class Callback {
        protected void onPaused() {
        }

        protected void onResume() {
        }

        protected void onOpen() {
        }

        protected void onClosed() {
        }

        protected void onError() {
        }

        protected void onFlush() {
        }

        protected void onReady() {
        }

        protected void onIdle() {
        }

        protected void onNameChanged(String name) {
        }

        protected void onMessage(String message) {
        }

        protected void onPacket(byte[] data) {
        }
    }

    Callback callback;

    void setInterval(short milliseconds) {
        // le16 sends the short low byte first; 500 ms goes out as 0xF4 0x01.
        write(Profile.INTERVAL, le16(milliseconds));
    }

    @Override
    protected void onFrame(int code, byte[] payload) {
        // Unlike on the control link, empty payloads are passed on, as an empty array or an empty
        // string.
        if (callback == null) {
            return;
        }
        if (code == Profile.PACKET) {
            callback.onPacket(payload);
        } else if (code == Profile.NAME) {
            callback.onNameChanged(new String(payload, StandardCharsets.UTF_8));
        } else if (code == Profile.MESSAGE) {
            callback.onMessage(new String(payload, StandardCharsets.UTF_8));
        }
    }
}
