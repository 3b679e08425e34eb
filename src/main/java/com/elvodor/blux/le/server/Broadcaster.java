package com.elvodor.blux.le.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends a session's events (connection, state, level) as a broadcast inside the app.
 */
final class Broadcaster {
    static final String ACTION = "com.elvodor.blux.le.server.EVENT";
    static Context context;

    static void send(Bundle payload) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION).putExtras(payload));
        }
    }
}
