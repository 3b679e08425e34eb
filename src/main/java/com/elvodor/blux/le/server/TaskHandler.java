/*
 * Runs Task objects on one Android Handler that every TaskHandler shares through a static field.
 * initHandler must be called first, on a thread with a Looper, because the no-argument Handler
 * constructor binds to the calling thread's Looper and postTask uses the field without a null
 * check. Posted tasks then run on that thread. Each instance also carries a lazily created random
 * UUID that reset discards.
 */
package com.elvodor.blux.le.server;

import android.os.Handler;
import android.os.Message;

import java.util.UUID;

class TaskHandler {
    private UUID uuid;
    static WorkHandler handler;

    static void postTask(Task task, int delay) {
        if (task != null) {
            WorkHandler workHandler = TaskHandler.handler;
            Message msg = workHandler.obtainMessage(WorkHandler.MSG_TASK, task);
            // A delay of 0 queues the task at once; otherwise it runs after delay milliseconds, so
            // a delay of 500 runs it about half a second later.
            if (delay == 0) {
                workHandler.sendMessage(msg);
            } else {
                workHandler.sendMessageDelayed(msg, delay);
            }
        }
    }

    static void initHandler() {
        if (handler == null) {
            handler = new WorkHandler();
        }
    }

    public class Task {
        private static final boolean debug = false;
        private static final String applicationId = "com.elvodor.blux.le.server";
        private static final String buildType = "release";
        private static final String flavor = "";
        private static final int versionCode = 1;
        private static final String versionName = "1.0";
        private TaskHandler owner;

        public Task() {
        }

        Task(TaskHandler owner) {
        }

        protected void run() {

        }

        /**
         * This removes only still-queued messages whose object is this task, so a task that is
         * already running is not stopped, and nothing happens before initHandler has been called.
         */
        final void cancel() {
            if (TaskHandler.handler != null) {
                TaskHandler.handler.removeMessages(WorkHandler.MSG_TASK, this);
            }
        }

    }

    final static class WorkHandler extends Handler {
        final static private int MSG_TASK = 100;

        private WorkHandler() {
        }

        final void postTask(Task task, int delay) {
            Message msg = obtainMessage(MSG_TASK, task);
            if (delay == 0) {
                sendMessage(msg);
            } else {
                sendMessageDelayed(msg, delay);
            }
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == MSG_TASK) {
                Task task = (Task) msg.obj;
                task.run();
            }
            super.handleMessage(msg);
        }
    }

    protected void reset() {
        uuid = null;
    }

    protected UUID getUuid() {
        if (uuid == null) {
            uuid = UUID.randomUUID();
        }
        return uuid;
    }
}
