/*
 * Endpoint is one addressed side of a BaseConnection. The protected constructor registers it with
 * the connection under its local UUID. It sends Messages whose data Bundle carries its own UUID as
 * "from" and, when known, the peer's UUID as "to".
 */
package com.elvodor.blux.le.base;

import android.os.Bundle;
import android.os.Message;

import java.util.UUID;

public class Endpoint {
    private static boolean debug;
    private static String packageName = "com.elvodor.blux.le.client";
    private static String buildType = "release";
    private static String channelTag = "";
    private static int protocolVersion = 1;
    private static String versionName = "1.0";
    private BaseConnection connection;
    private UUID remoteUuid;
    private UUID localUuid;

    public Endpoint() {
    }

    /**
     * The connection must be non-null here, because addEndpoint is called on it at once; the
     * public no-argument constructor leaves connection null, so sends from such an endpoint return
     * false.
     */
    protected Endpoint(BaseConnection connection, UUID remoteUuid,
            UUID localUuid) {
        this.connection = connection;
        this.remoteUuid = remoteUuid;
        this.localUuid = localUuid;
        this.connection.addEndpoint(this.localUuid, this);
    }

    protected final BaseConnection getConnection() {
        return connection;
    }

    protected void onMessage(Message message) {
    }
    
    protected final boolean sendMessage(int what) {
        return sendMessageWithData(what, new Bundle());
    }

    protected final boolean sendMessageWithData(int what, Bundle data) {
        boolean result = false;
        if (connection != null) {
            // The Message has no target handler; its payload is handed to connection.send as a
            // separate Bundle, not attached with setData.
            Message message = Message.obtain(null, what);
            // When a connection is set, localUuid must be non-null or toString throws; the
            // caller's Bundle is changed in place.
            data.putString("from", localUuid.toString());
            if (remoteUuid != null) {
                data.putString("to", remoteUuid.toString());
            }
            result = connection.send(message, data);
        }
        return result;
    }
}
