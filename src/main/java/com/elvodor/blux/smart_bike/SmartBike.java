/*
 * Adds bike-specific commands to a BlueGuard device and passes heartbeat payloads to a bike-aware
 * delegate. Full-speed and ARS both go through sendServiceCommand on the same service UUID, with a
 * one-byte payload of 1. The trunk command uses plain sendCommand with no payload.
 */
package com.elvodor.blux.smart_bike;

import android.os.Bundle;
import android.util.Log;

import com.elvodor.blux.blue_guard.BlueGuard;
import com.elvodor.blux.blue_guard.BlueGuardServerConnection;

import java.util.UUID;

public class SmartBike extends BlueGuard {
	/**
	 * Package-private, so instances can only be built from inside this package.
	 */
	SmartBike(BlueGuardServerConnection serverConnection,
			UUID remoteUuid, UUID localUuid, Bundle data) {
		super(serverConnection, remoteUuid, localUuid, data);

	}

	private static String serviceUuid = "78667579-5CDE-483e-A5ED-E9AB6D23A66C";
	private static final int fullSpeedCommand = 0x11;
	private static final int arsCommand = 0x12;
	private static final int trunkCommand = 0x04;

	// little-endian 16-bit value at offset
	public static short readShort(byte[] data, int offset) {
		// The low byte is masked so that its sign bit does not fill the upper bits, while the high
		// byte keeps its sign; for example {0x34, 0x12} gives 0x1234. The array needs at least
		// offset + 2 bytes.
		return (short) ((data[offset + 1] << 8) | (data[offset] & 0xff));
	}

	@Override
	protected final void processHeartBeat(byte[] data) {
		Log.w("SmartBike", "processHeartBeat:0");
		// A delegate that is null or only a plain BlueGuard.Delegate gets no heartbeat data.
		if (this.delegate instanceof SmartBike.Delegate) {
			Log.w("SmartBike", "processHeartBeat:1");
			SmartBike.Delegate theDelegate = (SmartBike.Delegate) this.delegate;
			if (theDelegate != null) {
				theDelegate.smartBikeUpdateData(this, data);
			}
		}
	}

	public void enableFullSpeed() {
		byte[] data = new byte[1];
		data[0] = 0x01;
		this.sendServiceCommand(serviceUuid, fullSpeedCommand, data);
	}

	public void openTrunk() {
		this.sendCommand(trunkCommand);
	}

	public void startARS() {
		byte[] data = new byte[1];
		data[0] = 0x01;
		this.sendServiceCommand(serviceUuid, arsCommand, data);
	}

	public static class Delegate extends BlueGuard.Delegate {
		public void smartBikeUpdateData(SmartBike smartBike, byte[] data) {

		}
	}
}
