/*
 * Owns the binding to BluxSsService and the Messenger pair that carries all traffic. Outgoing
 * messages go through send, which stamps them with this instance's random process UUID and the
 * reply Messenger, or parks them in held while no service Messenger exists. onServiceConnected
 * replays held in order and then calls onConnected. Replies arrive on the main looper, and receive
 * routes each by its "to" UUID: a registered endpoint gets the message, an unclaimed hello becomes
 * onServerConnected, and anything else goes to onMessageReceived. notifyConnected clears the
 * endpoint map, so endpoints must be registered again after it.
 */
package com.elvodor.blux.le.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.elvodor.blux.le.server.BluxSsService;
import com.elvodor.blux.le.server.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's side of BluxSsService: binds it, keeps the endpoints by their local UUID and routes the
 * service's messages to them. The connection speaks under its own UUID, so a new hello retires the
 * peers of its earlier devices; its manager's peer stays, and what is sent while unbound goes out
 * once bound again.
 */
public abstract class BaseConnection {
    /**
     * A fresh UUID for each instance, so two connections in one process speak to the service as
     * different clients.
     */
    private final UUID processUuid = UUID.randomUUID();
    private final Map<UUID, Endpoint> endpoints = new HashMap<>();
    /**
     * Holds messages sent before the service Messenger exists; they are replayed and cleared on
     * connect.
     */
    private final List<Message> held = new ArrayList<>();
    /**
     * Bound to the main looper, so receive and every endpoint's onMessage run on the main thread.
     */
    private final Messenger replies = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            receive(message);
        }
    });
    private Context context;
    private Messenger service;

    private final ServiceConnection link = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = new Messenger(binder);
            // The replay goes back through send, which now sees service set and adds the process
            // UUID and replyTo that each message lacked while held.
            for (Message message : held) {
                send(message, message.getData());
            }
            held.clear();
            onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With service dropped, later sends queue in held instead of failing.
            service = null;
            onDisconnected();
            onServerDisconnected();
        }
    };

    protected abstract void onConnected();

    protected abstract void onMessageReceived(UUID remoteUuid, UUID localUuid, Bundle data);

    protected abstract void onDisconnected();

    protected void onServerConnected(UUID remoteUuid, UUID localUuid, Bundle extraData) {
    }

    protected void onServerDisconnected() {
    }

    protected boolean bind(Context context) {
        this.context = context;
        // BIND_AUTO_CREATE starts the service if it is not already running; the call returns false
        // when no binding can be made.
        return context.bindService(new Intent(context, BluxSsService.class), link, Context.BIND_AUTO_CREATE);
    }

    protected void unbind() {
        if (context != null) {
            context.unbindService(link);
            context = null;
            service = null;
        }
    }

    /** Says hello to the service; its manager peer answers as onServerConnected. */
    protected void notifyConnected() {
        // Endpoints from before the hello stop receiving; a message to their UUID now falls
        // through to onMessageReceived or, for a hello, to onServerConnected.
        endpoints.clear();
        send(Message.obtain(null, Profile.MSG_HELLO), new Bundle());
    }

    void addEndpoint(UUID localUuid, Endpoint endpoint) {
        endpoints.put(localUuid, endpoint);
    }

    boolean send(Message message, Bundle data) {
        if (service == null) {
            // The held message gets its data now but not the process UUID, which is added on
            // replay.
            message.setData(data);
            return held.add(message);
        }
        data.putString("process_uuid", processUuid.toString());
        message.setData(data);
        message.replyTo = replies;
        try {
            service.send(message);
            return true;
        } catch (RemoteException e) {
            // A failed send is reported only through the return value; the message is not held for
            // a retry.
            return false;
        }
    }

    private void receive(Message message) {
        Bundle data = message.getData();
        // fromString throws if "from" or "to" is missing or malformed.
        UUID from = UUID.fromString(data.getString("from"));
        UUID to = UUID.fromString(data.getString("to"));
        Endpoint endpoint = endpoints.get(to);
        if (endpoint != null) {
            endpoint.onMessage(message);
        } else if (message.what == Profile.MSG_HELLO) {
            onServerConnected(from, to, data);
        } else {
            onMessageReceived(from, to, data);
        }
    }
}
