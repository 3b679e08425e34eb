/*
 * Connection built on BaseConnection that reports itself connected through notifyConnected once
 * the base reports a connection, and leaves incoming messages and disconnects unhandled. connect
 * returns the result of bind, and disconnect calls unbind.
 */
package com.elvodor.blux.blue_guard;

import android.content.Context;
import android.os.Bundle;

import com.elvodor.blux.le.base.BaseConnection;

import java.util.UUID;

public class BlueGuardServerConnection extends BaseConnection {

    @Override
    protected final void onConnected() {
        notifyConnected();
    }

    @Override
    protected void onMessageReceived(UUID remoteUuid, UUID localUuid, Bundle data) {
        
    }

    @Override
    protected void onDisconnected() {
        
    }
    
    public boolean connect(Context context) {
        return bind(context);
    }
    
    public void disconnect() {
        unbind();
    }
}
