package com.elvodor.blux.le.server;

/**
 * A device of type 1 in its record; it takes Channel's handling of commands and results.
 */
final class PreferredChannel extends Channel {

    static boolean supports(int type) {
        return type == 1;
    }

    PreferredChannel(Transport owner, Channel.Packet packet) {
        super(owner, packet);
    }
}
