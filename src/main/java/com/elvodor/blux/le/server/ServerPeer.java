/*
 * ServerPeer is a TaskHandler for one client reached through a Messenger. On construction it gets
 * a random clientUuid and, when given a process UUID and messenger, joins a lazily created static
 * PeerRegistry keyed by getUuid(). The registry sends broadcast codes to every peer and then drops
 * stopped peers; other codes go to the peer named by "to". A peer stops through reset: on
 * shutdown, on a register announce for its own process, or after a failed send, which posts a
 * PeerCallback.
 */
package com.elvodor.blux.le.server;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * A client peer reached through a messenger. Live peers are kept in a shared
 * registry that routes incoming messages to them.
 */
class ServerPeer extends TaskHandler {

    /**
     * Lower bound of the broadcast range: -1 (shutdown) and -100 (register) are broadcast, while
     * -201 or 5 go only to the addressed peer.
     */
    private static final int MSG_BROADCAST_LIMIT = -200;
    private static final int MSG_SHUTDOWN = -1;
    static final int MSG_REGISTER = -100;

    /**
     * The registry of live peers.
     */
    private static PeerRegistry registry;
    private static int defaultId = -1;

    /**
     * Registry of peers keyed by their UUID.
     */
    static final class PeerRegistry {

        /**
         * Keyed by the TaskHandler's getUuid(), not by clientUuid.
         */
        private HashMap<UUID, ServerPeer> peers;

        private void removeStopped() {
            Iterator<Map.Entry<UUID, ServerPeer>> iterator = peers.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                ServerPeer peer = iterator.next().getValue();
                if (peer.stopped) {
                    iterator.remove();
                }
            }
        }

        private void removePeer(ServerPeer peer) {
            peers.remove(peer.getUuid());
        }

        final void shutdownAll() {
            Message message = Message.obtain(null, MSG_SHUTDOWN);
            // Every peer resets on MSG_SHUTDOWN, then the map is emptied whether or not the peers
            // stopped.
            dispatch(message);
            peers.clear();
        }

        final void dispatch(Message message) {
            // codes in [-200, 0) go to every peer, all others to the "to" peer
            if (message.what < MSG_BROADCAST_LIMIT || message.what >= 0) {
                Bundle data = message.getData();
                String to = data.getString("to");
                // A missing "to" looks up the null key; a malformed UUID string makes
                // UUID.fromString throw IllegalArgumentException.
                UUID uuid = to == null ? null : UUID.fromString(to);
                ServerPeer peer = peers.get(uuid);
                if (peer != null) {
                    peer.onMessage(message);
                }
            } else {
                // Peers only set their stopped flag while handling the message, so the map is not
                // changed during this loop; removal waits for the sweep below.
                for (UUID k : peers.keySet()) {
                    ServerPeer peer = peers.get(k);
                    peer.onMessage(message);
                }
                // remove stopped
                Iterator<Map.Entry<UUID, ServerPeer>> iterator = peers.entrySet()
                        .iterator();
                // Removing through the iterator lets stopped entries go during the walk without a
                // ConcurrentModificationException.
                while (iterator.hasNext()) {
                    ServerPeer peer = iterator.next().getValue();
                    if (peer.stopped) {
                        iterator.remove();
                    }
                }
            }
        }

        PeerRegistry() {
            super();
            peers = new HashMap<UUID, ServerPeer>();
        }

        final void addPeer(ServerPeer peer) {
            // A peer whose UUID is already present is not added, so the first peer under a UUID is
            // kept.
            if (peers.get(peer.getUuid()) == null) {
                peers.put(peer.getUuid(), peer);
            }
        }

        /**
         * MSG_REGISTER lies in the broadcast range, so each peer with this processUuid resets and
         * is then swept out by dispatch.
         */
        final void announceProcess(UUID uuid) {
            Bundle data = new Bundle();
            data.putString("process_uuid", uuid.toString());
            Message message = Message.obtain(null, MSG_REGISTER);
            message.setData(data);
            dispatch(message);
        }

    }

    static UUID readProcessUuid(Message message) {
        String str = message.getData().getString("process_uuid");
        // Returns null when the data has no process_uuid entry.
        return str == null ? null : UUID.fromString(str);
    }
    
    static UUID readRecipient(Message message) {
        String str = message.getData().getString("to");
        return str== null ? null : UUID.fromString(str);
    }

    final UUID getClientUuid() {
        return clientUuid;
    }

    static PeerRegistry getRegistry() {
        // Created on first use and shared by all peers.
        if (registry == null) {
            registry = new PeerRegistry();
        }
        return registry;
    }

    private static UUID readSender(Message message) {
        String from = message.getData().getString("from");
        return from == null ? null : UUID.fromString(from);
    }

    private UUID processUuid;
    private UUID clientUuid;
    private Messenger messenger;
    private boolean stopped;

    /**
     * Registers only when both process UUID and messenger are given; clientUuid is new for every peer.
     */
    ServerPeer(UUID puuid, Messenger messenger) {
        this.clientUuid = UUID.randomUUID();
        this.processUuid = puuid;
        this.messenger = messenger;
        this.stopped = false;
        if (puuid != null && messenger != null) {
            ServerPeer.getRegistry().addPeer(this);
        }
    }

    protected boolean onMessage(Message message) {
        boolean handled = false;

        switch (message.what) {
        case MSG_SHUTDOWN:
            reset();
            break;
        case MSG_REGISTER:
            // the announced process is the one this peer belongs to
            if (readProcessUuid(message).compareTo(processUuid) == 0) {
                reset();
            }
            break;
        default:
            // no code.
            break;
        }

        return handled;
    }

    @Override
    protected void reset() {
        // The registry's sweeps look for this flag, so it is set before the base reset runs.
        this.stopped = true;
        super.reset();
    }

    final void sendMessage(int what, Bundle data) {
        Message message = Message.obtain(null, what);
        // A null Bundle is replaced by a fresh one; a caller's Bundle is changed in place with
        // "from" and "to".
        if (data == null) {
            data = new Bundle();
        }
        // "from" is this peer's registry key; "to" is its clientUuid.
        data.putString("from", getUuid().toString());
        if (messenger != null) {
            try {
                data.putString("to", clientUuid.toString());
                message.setData(data);
                // Messenger.send throws RemoteException when the target is gone; the catch then
                // posts a PeerCallback that resets this peer.
                messenger.send(message);
            } catch (Exception e) {
                postTask(new PeerCallback(ServerPeer.this), 0);
            }
        }
    }
}
