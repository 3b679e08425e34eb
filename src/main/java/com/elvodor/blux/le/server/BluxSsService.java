package com.elvodor.blux.le.server;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The library's service: runs the work handler, keeps the device registry and hands each client
 * message to its peer. A client's hello retires the peers of its earlier binding's devices; its
 * manager peer is made at the first hello and answers each later one.
 */
public class BluxSsService extends Service {
    private static final int NOTIFICATION_ID = 1;
    private DeviceRegistry devices;
    private final Map<UUID, ManagerPeer> managers = new HashMap<>();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == Profile.MSG_HELLO) {
                UUID process = ServerPeer.readProcessUuid(message);
                ServerPeer.getRegistry().announceProcess(process);
                ManagerPeer manager = managers.get(process);
                if (manager == null) {
                    managers.put(process, new ManagerPeer(message, devices));
                } else {
                    manager.sendMessage(Profile.MSG_HELLO, null);
                }
            } else {
                ServerPeer.getRegistry().dispatch(message);
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        TaskHandler.initHandler();
        Broadcaster.context = getApplicationContext();
        devices = new DeviceRegistry(this);
        // Kept started, so that a device's link outlives one screen's unbind before the next binds.
        startService(new Intent(this, BluxSsService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = BluxSsServer.getForegroundNotification();
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        ServerPeer.getRegistry().shutdownAll();
        devices.reset();
        super.onDestroy();
    }
}
