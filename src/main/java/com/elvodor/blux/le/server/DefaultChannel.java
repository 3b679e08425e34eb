package com.elvodor.blux.le.server;

/**
 * Channel used when no other channel type matches the device.
 */
final class DefaultChannel extends Channel {

    static private boolean isSupported() {
        return true;
    }

    private LinkAuthenticator.Step codec;

    /**
     * Handles nothing: results, incoming data and activation are all ignored.
     */
    DefaultChannel(Transport owner, Channel.Packet packet) {
        super(owner, packet);
    }

    @Override
    protected final void onResult(Object cookie, int id, boolean success, byte[] data) {
        // no code.
    }

    @Override
    protected final void onResult(Object cookie, int id, boolean success) {
        // no code.
    }

    @Override
    protected final void onData(byte[] data) {
        // no operation.
    }

    @Override
    protected final void activate() {
        // no operation.
    }

}
