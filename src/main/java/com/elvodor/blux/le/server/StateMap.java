/*
 * Maps a state value minus 1 to a small index: AWAIT_REPLY to 1, VERIFYING to 2, KEY_REQUESTED to
 * 3, and every other state to 0.
 */
package com.elvodor.blux.le.server;

final class StateMap {
	static final int[] stateIndex;

	static {
		stateIndex = new int[LinkAuthenticator.State
				.copyValues().length];

		try {
			stateIndex[LinkAuthenticator.State.AWAIT_REPLY - 1] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			stateIndex[LinkAuthenticator.State.VERIFYING - 1] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			stateIndex[LinkAuthenticator.State.KEY_REQUESTED - 1] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
