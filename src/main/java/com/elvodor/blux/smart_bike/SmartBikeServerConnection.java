/*
 * Builds a SmartBikeManager when the server connects and tells an optional delegate about connect
 * and disconnect events. Each connect replaces any earlier manager. Disconnect only notifies the
 * delegate and keeps the stored manager.
 */
package com.elvodor.blux.smart_bike;

import android.os.Bundle;

import com.elvodor.blux.blue_guard.BlueGuardServerConnection;

import java.util.UUID;

public class SmartBikeServerConnection extends BlueGuardServerConnection {
	private SmartBikeManager manager;

	public static class Delegate {
		public void smartBikeServerConnected(SmartBikeManager smartBikeManager) {

		}

		public void smartBikeServerDisconnected() {

		}
	}

	/**
	 * May be null. Set it before the connection comes up, or the connect event and its manager are
	 * not delivered.
	 */
	public Delegate delegate;

	@Override
	protected final void onServerConnected(UUID remoteUuid, UUID localUuid,
			Bundle extraData) {
		this.manager = new SmartBikeManager(SmartBikeServerConnection.this,
				remoteUuid, localUuid, extraData);
		if (this.delegate != null && this.manager != null) {
			delegate.smartBikeServerConnected(this.manager);
		}
	}

	@Override
	protected final void onServerDisconnected() {
		if (this.delegate != null) {
			delegate.smartBikeServerDisconnected();
		}
	}
}
