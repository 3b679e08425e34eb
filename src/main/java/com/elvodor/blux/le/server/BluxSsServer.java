/*
 * Process-wide singleton that starts BluxSsService with startService and stops it with
 * stopService, tracking whether it started it. The foreground notification is kept in a static
 * field and exposed to the package through getForegroundNotification. setForeGroundNotification
 * must be called before start, which does nothing without a notification.
 */
package com.elvodor.blux.le.server;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops {@link BluxSsService}; a foreground notification has to be
 * set before it can be started.
 */
public class BluxSsServer {
    private static Notification foregroundNotification;
    private static BluxSsServer instance;

    static Notification getForegroundNotification() {
        return foregroundNotification;
    }

    public static BluxSsServer sharedInstance() {
        if (instance == null) {
            instance = new BluxSsServer();
        }
        return instance;
    }

    private boolean started;
    private Context context;

    public boolean isStarted() {
        return started;
    }

    public void setForeGroundNotification(Notification notification) {
        foregroundNotification = notification;
    }

    public void start(Context context) {
        // A second start, or a start with no notification set, is ignored, so the service is
        // started at most once per started period.
        if (!started && foregroundNotification != null) {
            this.context = context;
            Intent intent = new Intent(this.context, BluxSsService.class);
            this.context.startService(intent);
            started = true;
        }
    }

    public void stop() {
        // Uses the context saved by start; before the first start, context is null and stop does
        // nothing.
        if (started && context != null) {
            Intent intent = new Intent(context, BluxSsService.class);
            context.stopService(intent);
            started = false;
        }
    }

}
