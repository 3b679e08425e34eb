package com.elvodor.blux.le.server;

final class PendingAction extends TaskHandler.Task {

    private BleClient client;

    PendingAction(BleClient client) {
        // the client is the enclosing instance of the task
        client.super();
        this.client = client;
    }

    @Override
    protected final void run() {
        // Reports IDLE with no payload once the work handler runs this task.
        client.callback.notify(BleClient.Status.IDLE, null);
    }

}
