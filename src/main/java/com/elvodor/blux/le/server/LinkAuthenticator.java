/*
 * Runs a challenge-and-response handshake over a Channel.ShortHandle in one of three flows: user
 * authentication, binding, or key exchange. Each start method stores the channel and credential,
 * then creates a Step. The Step's constructor routes channel replies to that Step's onData. The
 * int state field decides how the next reply is read, and a Listener receives the outcome.
 * Credentials move between objects as 8-byte tokens and as 32-character strings made from one AES
 * block under the fixed masterKey. Cipher helpers reverse byte order before and after AES.
 */
package com.elvodor.blux.le.server;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class LinkAuthenticator extends TaskHandler {

	/**
	 * Hooks that do nothing by default. UserAuth and the empty-reply paths call onResult, while
	 * Bind and KeyExchange report through onResultWithToken.
	 */
	static class Listener {

		protected void onResult(Result res) {
			
		}
		
		protected void onResultWithToken(Result res, Credential credential) {
			
		}
	}
	
	enum Result {
		SUCCESS,
		ERROR_USER,
		ERROR_KEY,//key verification failed
		ERROR_VERSION,
	}
	
	/**
	 * Pairs a serial number with an 8-byte token. The token is used as key material and can be
	 * packed into a printable string.
	 */
	static final class Credential {
		// 16-byte AES key
		private static byte[] masterKey = {'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '!'};
		
		int serial;
		byte[] token;// 8-byte token

		/**
		 * A null token becomes 8 zero bytes. Otherwise the first 8 bytes are copied, with zero
		 * padding if the array is shorter.
		 */
		Credential(int serial, byte[] token) {
			this.serial = serial;
			if (token != null)
				this.token = Arrays.copyOf(token, 8);
			else {
				this.token = new byte[8];
				Arrays.fill(this.token, (byte)0x00);
			}
		}
		
		// each byte is encoded as two letters: low nibble 'A'..'P', high nibble 'K'..'Z'
		public final static Credential parse(String credentialString) {
			// Anything other than 32 characters is rejected, since 16 cipher bytes times 2
			// characters is 32.
			if (credentialString.length() != 32)
				return null;
			
			byte[] cipher = new byte[16];
			// Each character pair is read low nibble first. For example, "KN" gives c2 = 10 and c1
			// = 3, which is byte 0x3A.
			for (int i = 0; i < credentialString.length(); i += 2) {
				int c1 = credentialString.charAt(i+1) - 75;
				if (c1 < 0 || c1 > 15)
					return null;
				int c2 = credentialString.charAt(i) - 65;
				if (c2 < 0 || c2 > 15)
					return null;
				
				cipher[i / 2] = (byte) ((c1 << 4) | c2);
			}
			
			// The decrypted block holds the token in bytes 0..7 and the serial in byte 9, and must
			// carry the four marker bytes that toString writes at 10..13.
			byte[] token = decrypt(masterKey, cipher);
			// The Credential constructor keeps only bytes 0..7 as the token. The serial is the
			// signed byte, so 0x80 reads back as -128.
			if (token[10] == 'x' && token[11] == 'f' && token[12] == 'u' && token[13] == 'y')
				return new Credential(token[9], token);
			else
				return null;
		}
		
		/**
		 * The AES-128 key for KeyExchange: the 8 token bytes followed by 8 zero bytes.
		 */
		final static byte[] keyBytes(Credential credential) {
			return Arrays.copyOf(credential.token, 16);
		}
		
		/**
		 * Builds a 16-byte key from prefix.token in bytes 0..7 and suffix.token in bytes 8..15.
		 */
		final static byte[] combineKey(Credential prefix, Credential suffix) {
			byte[] key = Arrays.copyOf(prefix.token, 16);
			for (int i = 0; i < 8; ++i)
				key[i + 8] = suffix.token[i];
			
			return key;
		}
		
		@Override
		public final String toString() {
			// Block layout: token in 0..7, zero in 8, low byte of serial in 9, marker in 10..13,
			// and zero in 14..15. parse checks exactly this layout.
			byte[] key = Arrays.copyOf(token, 16);
			key[9] = (byte) serial;
			key[10] = 'x';
			key[11] = 'f';
			key[12] = 'u';
			key[13] = 'y';
			
			byte[] cipher = encrypt(masterKey, key);
			String str = new String();
			// Writes the low nibble as 'A'..'P' and then the high nibble as 'K'..'Z', so the
			// result is always 32 characters.
			for (int i = 0; i < cipher.length; ++i) {
				str += (char)((cipher[i] & 0x0f) + 65);
				str += (char)(((cipher[i] >> 4) & 0x0f) + 75);
			}
			
			return str;
		}
	};
 
	/**
	 * These values go in byte 0 of each step's first request.
	 */
	private static final int OP_USER_AUTH = 0x01;
	private static final int OP_KEY_REQUEST = 0x10;
	private static final int OP_BIND = 0x11;
	
	/**
	 * Returns a new reversed array and leaves the input unchanged.
	 */
	private static byte[] reverse(byte[] data) {
		byte[] val = new byte[data.length];
		for (int i = 0; i < data.length; ++i)
			val[data.length - i - 1] = data[i];
		return val;
	}
	
	// AES over byte-reversed key and data; result is reversed back, null on failure
	static byte[] encrypt(byte[] key, byte[] raw) {
		byte[] val = null;
		
		byte[] _key = reverse(key);
		byte[] _raw = reverse(raw);
		
		try {
			SecretKeySpec keySpec = new SecretKeySpec(_key, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			// NoPadding needs raw to be a multiple of 16 bytes, and the key must be a valid AES
			// length. If not, the exception is caught and null is returned.
			val = cipher.doFinal(_raw);
			val = reverse(val);
			
		} catch (Exception e) {
			
		}
		
		return val;
	}
	
	/**
	 * Mirror of encrypt. Key and data are reversed first and the plaintext is reversed back.
	 */
	static byte[] decrypt(byte[] key, byte[] raw) {
		byte[] val = null;
		byte[] _key = reverse(key);
		byte[] _raw = reverse(raw);
		
		try {
			SecretKeySpec keySpec = new SecretKeySpec(_key, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			val = cipher.doFinal(_raw);
			val = reverse(val);
			
		} catch (Exception e) {
			
		}
		
		return val;
	}
	
	/**
	 * Plain int constants starting at 1. The field state defaults to 0, which matches none of
	 * them.
	 */
	static final class State {
		public static final int IDLE = 1;
		public static final int DONE = 2;
		public static final int AWAIT_REPLY = 3;
		public static final int VERIFYING = 4;
		public static final int KEY_REQUESTED = 5;
		public static final int ERROR_USER_STATE = 6;
		public static final int ERROR_KEY_STATE = 7;
		
		private static final int[] allStates = { IDLE, DONE, AWAIT_REPLY, VERIFYING, KEY_REQUESTED,
			ERROR_USER_STATE, ERROR_KEY_STATE };
		
		/**
		 * Returns a copy, so callers cannot change the shared list of seven states.
		 */
		public static int[] copyValues() {
			return allStates.clone();
		}
		
		private State(String name, int ordinal) {
		}
	}
	
	LinkAuthenticator(){
		localToken = new Credential(0, null);
	}
	
	final void startWithSeed(int state, int seed, Channel.ShortHandle channel) {
		// state starts at 0, so markIdle must run before any start method has an effect.
		if (this.state == State.IDLE) {
			this.channel = channel;
			byte[] data = new byte[8];
			Arrays.fill(data,  (byte)0);
			// Stores the seed little-endian in token bytes 0..3. For example, 0x12345678 becomes
			// 78 56 34 12 and bytes 4..7 stay zero.
			data[0] = (byte) seed;
			data[1] = (byte) (seed >> 8);
			data[2] = (byte) (seed >> 16);
			data[3] = (byte) (seed >>> 24);
			this.credential = new Credential(0, data);
			
			// The channel must already be assigned, because the Step constructor installs its
			// callback on it.
			step = new KeyExchange();
			step.onStart();
		}
	}
	
	final void startBind(Credential credential, Channel.ShortHandle channel) {
		if (this.state == State.IDLE) {
			this.channel = channel;
			this.credential = credential;
			
			step = new Bind();
			step.onStart();
		}
	}
	
	final void markIdle() {
		state = State.IDLE;
	}
	
	final void startUserAuth(Credential credential, Channel.ShortHandle channel) {
		if (this.state == State.IDLE) {
			this.channel = channel;
			this.credential = credential;
			
			step = new UserAuth();
			step.onStart();
		}
	}
	
	/**
	 * Drops all references, including localToken. state is left unchanged.
	 */
	@Override
	protected final void reset() {
		listener = null;
		channel = null;
		step = null;
		credential = null;
		localToken = null;
	}
	
	Listener listener;
	
	private Channel.ShortHandle channel;
	/**
	 * Holds one State constant. It decides how the current step interprets the next reply.
	 */
	private int state;
	private Credential credential;
	/**
	 * Created in the constructor. Its token fills the second half of combined keys and is what
	 * Bind and KeyExchange send.
	 */
	private Credential localToken;
	/**
	 * Base for one protocol exchange. onStart sends the first request, and onData handles each
	 * later reply.
	 */
	static class Step {
		
		private LinkAuthenticator owner;
		
		static void noOpB() {
			
		}
		
		static void noOpC() {
			
		}
		
		static void noOpD() {
			
		}
		
		class ReceiveCallback extends Channel.Callback {
			
			private Step owner = Step.this;
			@Override
			protected final void onResult(boolean success, byte[] data) {
				// Failed or null reads are dropped, so the step stays in its current state and
				// waits.
				if (!success || data == null)
					return;
				
				owner.onData(data);
			}
		}
		
		protected void onData(byte[] data) {
			
		}
		
		final void send(byte[] data) {
			owner.channel.write(data, true);
		}
		
		protected void onStart() {
			
		}
		
		Step() {
		}
		
		Step(LinkAuthenticator owner) {
			this.owner = owner;
			
			// Replaces any earlier callback, so only the newest step receives replies.
			owner.channel.callback = new ReceiveCallback();
		}
	}
	
	class UserAuth extends Step {
		
		private LinkAuthenticator owner;
		
		UserAuth() {
			super(LinkAuthenticator.this);
			owner = LinkAuthenticator.this;
		}
		
		@Override
		protected final void onStart() {
			// Request is [OP_USER_AUTH, low byte of serial].
			byte[] data = new byte[2];
			data[0] = OP_USER_AUTH;
			data[1] = (byte) owner.credential.serial;
			
			send(data);
			owner.state = State.AWAIT_REPLY;
		}
		
		@Override
		protected final void onData(byte[] data) {
			switch (owner.state) {
				case State.AWAIT_REPLY:
					// An empty reply means success without a challenge.
					if (data.length == 0) {
						if (owner.listener != null)
							owner.listener.onResult(Result.SUCCESS);
						owner.state = State.DONE;
						
					} else {
						if (data.length != 16) {
							owner.state = State.ERROR_USER_STATE;
							if (owner.listener != null)
								owner.listener.onResult(Result.ERROR_USER);
							
						} else {
							// The 16-byte challenge is answered with AES under credential token
							// plus localToken.
							byte[] key = Credential.combineKey(owner.credential, owner.localToken);
							send(encrypt(key, data));
							owner.state = State.VERIFYING;
						}
					}
					
					break;
					
				case State.VERIFYING:
					// A zero first byte, or an empty reply, means the peer rejected the response.
					if (data.length == 0 || data[0] == 0) {
						owner.state = State.ERROR_KEY_STATE;
						if (owner.listener != null)
							owner.listener.onResult(Result.ERROR_KEY);
						
					} else {
						owner.state = State.DONE;
						if (owner.listener != null)
							owner.listener.onResult(Result.SUCCESS);
					}
					
					break;
			}
		}
	}
	
	class Bind extends Step {
		
		private LinkAuthenticator owner;
		
		Bind() {
			super(LinkAuthenticator.this);
			owner = LinkAuthenticator.this;
		}
		
		@Override
		protected final void onStart() {
			// Request is [OP_BIND, serial byte, 8 bytes of localToken], 10 bytes in total.
			byte[] data = new byte[10];
			data[0] = OP_BIND;
			data[1] = (byte) owner.credential.serial;
			for (int i = 0; i < 8; ++i)
				data[i + 2] = owner.localToken.token[i];
			
			send(data);
			owner.state = State.AWAIT_REPLY;
		}
		
		@Override
		protected final void onData(byte[] data) {
			// An empty reply ends the exchange in any state. SUCCESS is reported only while
			// AWAIT_REPLY, so an empty reply during VERIFYING finishes silently.
			if (data == null || data.length == 0) {
				if (owner.state == State.AWAIT_REPLY)
					if (owner.listener != null) {
						owner.listener.onResult(Result.SUCCESS);
					}
				
				owner.state = State.DONE;
				
			} else
				switch (owner.state) {
				case State.AWAIT_REPLY:
					if (data.length != 16) {
						owner.state = State.ERROR_USER_STATE;
						if (owner.listener != null)
							owner.listener.onResultWithToken(Result.ERROR_USER, null);
						
					} else {
						// Same challenge answer as UserAuth, using the combined key.
						byte[] key = Credential.combineKey(owner.credential, owner.localToken);
						send(encrypt(key, data));
						owner.state = State.VERIFYING;
					}
					
					break;
					
				case State.VERIFYING:
					// On success the caller gets back the credential it started with.
					if (data[0] == 0) {
						owner.state = State.ERROR_KEY_STATE;
						if (owner.listener != null)
							owner.listener.onResultWithToken(Result.ERROR_KEY, null);
						
					} else {
						owner.state = State.DONE;
						if (owner.listener != null)
							owner.listener.onResultWithToken(Result.SUCCESS, owner.credential);
					}
					
					break;
			}
		}
	}
	
	class KeyExchange extends Step {
		
		private LinkAuthenticator owner;
		
		KeyExchange() {
			super(LinkAuthenticator.this);
			owner = LinkAuthenticator.this;
		}
		
		@Override
		protected final void onStart() {
			byte[] data = new byte[2];
			data[0] = OP_KEY_REQUEST;
			data[1] = (byte) owner.credential.serial;
			
			send(data);
			owner.state = State.AWAIT_REPLY;
		}
		
		@Override
		protected final void onData(byte[] data) {
			if (data == null || data.length == 0) {
				if (owner.state == State.AWAIT_REPLY)
					if (owner.listener != null)
						owner.listener.onResult(Result.SUCCESS);
				
				owner.state = State.DONE;
				
			} else
				switch (owner.state) {
					case State.AWAIT_REPLY:
						if (data.length != 16) {
							owner.state = State.ERROR_USER_STATE;
							if (owner.listener != null)
								owner.listener.onResultWithToken(Result.ERROR_USER, null);
							
						} else {
							// The key comes from the seed-derived token padded with zeros, not the
							// combined key.
							byte[] key = Credential.keyBytes(owner.credential);
							send(encrypt(key, data));
							owner.state = State.VERIFYING;
						}
						
						break;
						
					case State.VERIFYING:
						if (data[0] == 0) {
							owner.state = State.ERROR_KEY_STATE;
							if (owner.listener != null)
								owner.listener.onResultWithToken(Result.ERROR_KEY, null);
							
						} else {
							// After the peer accepts, the raw 8-byte localToken is sent to request
							// a key.
							send(owner.localToken.token);
							owner.state = State.KEY_REQUESTED;
						}
						
						break;
						
					case State.KEY_REQUESTED:
						// A 16-byte reply is decrypted with the same key into the new credential's
						// token, which keeps the original serial. Any other length reaches DONE
						// without a callback.
						if (data.length == 16) {
							byte[] val = decrypt(Credential.keyBytes(owner.credential), data);
							Credential credential = new Credential(owner.credential.serial, val);
							if (owner.listener != null)
								owner.listener.onResultWithToken(Result.SUCCESS, credential);
						}
						
						owner.state = State.DONE;
						
						break;
				}
		}
	}
	
	/**
	 * Current step. It is replaced on each start, and reset clears it.
	 */
	private Step step;
	
};
