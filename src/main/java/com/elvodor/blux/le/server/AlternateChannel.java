package com.elvodor.blux.le.server;

/**
 * A device of type 2 in its record; it takes Channel's handling of commands and results.
 */
final class AlternateChannel extends Channel {

    static boolean supports(int type) {
        return type == 2;
    }

    AlternateChannel(Transport owner, Channel.Packet packet) {
        super(owner, packet);
    }
}
