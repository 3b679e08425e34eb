/*
 * Multiplexes channels over one link. send() frames a channel's command, remembers the channel by
 * its id and writes the frame. The link's callback hands every incoming frame to receive(), which
 * routes replies back to the remembered channel and everything else to the replaceable listener.
 */
package com.elvodor.blux.le.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries channels over one ShortHandle. Out: [id][command, 16 bits][payload]. Back: [id][0][reply]
 * answers channel id; [id][1][data] is data for the listener, an empty one an event.
 */
class Transport {

    static class TransportListener {
        protected void onEvent(int flag) {
        }

        protected void onData(int flag, byte[] data) {
        }
    }

    TransportListener listener = new TransportListener();
    private final Channel.ShortHandle link;
    private final Map<Integer, Channel> senders = new HashMap<>();

    Transport(Channel.ShortHandle link) {
        this.link = link;
        link.callback = new Channel.Callback() {
            @Override
            protected void onResult(boolean success, byte[] frame) {
                receive(frame);
            }
        };
    }

    void send(Channel from, short command, byte[] data) {
        senders.put(from.getId(), from);
        // Frame example: channel 5 sending command 0x0132 with data {7} gives {5, 0x32, 0x01, 7};
        // copyOf pads after the three header bytes with zeros for the payload to fill.
        byte[] frame = Arrays.copyOf(new byte[] { (byte) from.getId(), (byte) command, (byte) (command >> 8) },
                3 + (data == null ? 0 : data.length));
        if (data != null) {
            System.arraycopy(data, 0, frame, 3, data.length);
        }
        link.write(frame, true);
    }

    private void receive(byte[] frame) {
        // A frame needs at least the id and the kind byte; shorter ones are dropped.
        if (frame.length < 2) {
            return;
        }
        int flag = frame[0] & 0xff;
        byte[] rest = Arrays.copyOfRange(frame, 2, frame.length);
        Channel sender = senders.get(flag);
        // Any nonzero kind byte counts as data. A reply for an id no channel has sent on is
        // dropped.
        if (frame[1] == 0) {
            if (sender != null) {
                sender.onReply(rest);
            }
        } else if (rest.length == 0) {
            listener.onEvent(flag);
        } else {
            listener.onData(flag, rest);
        }
    }
}
