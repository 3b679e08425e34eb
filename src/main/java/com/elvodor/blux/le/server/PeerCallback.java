package com.elvodor.blux.le.server;

/**
 * Resets a peer after sending to it has failed.
 */
final class PeerCallback extends TaskHandler.Task {

    private ServerPeer peer;

    PeerCallback(ServerPeer peer) {
        // The qualified super call makes this peer the task's enclosing instance.
        peer.super();
        this.peer = peer;
    }

    @Override
    protected final void run() {
        peer.reset();
    }

}
