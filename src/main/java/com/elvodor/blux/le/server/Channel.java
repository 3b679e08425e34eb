package com.elvodor.blux.le.server;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

/**
 * A device reached through a Transport. Its commands go out under its id; each reply, [status]
 * [payload] with status 0 for success, answers its oldest open command.
 */
class Channel {

    /** A device record, 17 bytes: [id][device UUID, most significant byte first]; the id's high nibble is the type. */
    static class Packet {
        final int id;
        final int type;
        final UUID uuid;

        Packet(byte[] record) {
            id = record[0] & 0xff;
            type = id >> 4;
            ByteBuffer bytes = ByteBuffer.wrap(record, 1, 16);
            uuid = new UUID(bytes.getLong(), bytes.getLong());
        }
    }

    static class Callback {
        protected void onResult(boolean success, byte[] data) {
        }
    }

    /** One frame code on a BleChannel: writes go out under the code, frames back under it reach the callback. */
    static class ShortHandle {
        final short handle;
        Callback callback;
        BleChannel link;

        ShortHandle(short handle) {
            this.handle = handle;
        }

        void write(byte[] data, boolean expectReply) {
            if (expectReply) {
                link.write(handle, data);
            } else {
                link.send(handle, data);
            }
        }
    }

    protected Transport transport;
    protected Packet packet;
    private final ArrayDeque<Object[]> open = new ArrayDeque<>();

    Channel(Transport owner, Packet packet) {
        this.transport = owner;
        this.packet = packet;
    }

    int getId() {
        return packet.id;
    }

    UUID getDeviceUuid() {
        return packet.uuid;
    }

    void sendCommand(short id, byte[] data, Object cookie) {
        open.add(new Object[] { id, cookie });
        transport.send(this, id, data);
    }

    final void onReply(byte[] reply) {
        Object[] command = open.poll();
        if (command != null) {
            onResult(command[1], (Short) command[0], reply.length > 0 && reply[0] == 0,
                    Arrays.copyOfRange(reply, Math.min(1, reply.length), reply.length));
        }
    }

    protected void onResult(Object cookie, int id, boolean success, byte[] data) {
        onResult(cookie, id, success);
    }

    protected void onResult(Object cookie, int id, boolean success) {
    }

    protected void onData(byte[] data) {
    }

    protected void activate() {
    }

    protected void release() {
        open.clear();
    }
}
