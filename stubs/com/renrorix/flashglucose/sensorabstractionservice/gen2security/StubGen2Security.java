// Stand-in for the Gen2 security library, outside code that can't be had here (see the class comment).
package com.renrorix.flashglucose.sensorabstractionservice.gen2security;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Gen2 security library (outside code that can't be had): a small scheme of its
 * own on the JDK's crypto, keyed per sensor UID.
 * - An authenticated command is 02 A1 manufacturer command nonce(7) mac(8), the mac being the first
 *   8 bytes of HMAC-SHA256(key, 'C' command, uid, seed (low byte first), challenge, nonce).
 * - The session key is the first 16 bytes of HMAC-SHA256(key, 'S' command, and the same).
 * - The sensor answers its payload under AES-CTR with the session key (counter 0x10000), then the
 *   first 8 bytes of HMAC-SHA256(session key, command, encrypted payload).
 * - Memory block n comes under AES-CTR with the read command's session key, counter n.
 * Errors: -13 no key for the UID, -15 an answer that does not verify.
 */
public class StubGen2Security implements Gen2SecurityInterface {

	private static final int ERROR_KEY_NOT_FOUND = -13;
	private static final int ERROR_INVALID_RESPONSE = -15;

	private final Map<String, byte[]> keys = new HashMap<>();
	private final Map<Integer, Session> sessions = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int lastSessionId;

	private static class Session {
		byte command;
		byte[] key;
	}

	public void addKey(byte[] uid, byte[] key) {
		keys.put(Arrays.toString(uid), key);
	}

	@Override
	public int getNfcAuthenticatedCommandNfc(byte commandCode, byte[] uid, int prngSeed, byte[] securityChallenge, byte[] commandOut) {
		byte[] key = uid == null ? null : keys.get(Arrays.toString(uid));
		if (key == null) {
			return ERROR_KEY_NOT_FOUND;
		}
		byte[] nonce = new byte[7];
		random.nextBytes(nonce);
		byte[] seed = {(byte) prngSeed, (byte) (prngSeed >> 8)};
		byte[] mac = hmac(key, new byte[]{'C', commandCode}, uid, seed, securityChallenge, nonce);
		Session session = new Session();
		session.command = commandCode;
		session.key = Arrays.copyOf(hmac(key, new byte[]{'S', commandCode}, uid, seed, securityChallenge, nonce), 16);
		ByteBuffer.wrap(commandOut).put(new byte[]{0x02, (byte) 0xA1, uid[6], commandCode}).put(nonce).put(mac, 0, 8);
		sessions.put(++lastSessionId, session);
		return lastSessionId;
	}

	// the answer's payload, decrypted, or null when its mac does not verify
	private byte[] open(int sessionId, byte[] response) {
		Session session = sessions.get(sessionId);
		if (session == null || response.length < 8) {
			return null;
		}
		byte[] encrypted = Arrays.copyOf(response, response.length - 8);
		byte[] mac = Arrays.copyOf(hmac(session.key, new byte[]{session.command}, encrypted), 8);
		if (!Arrays.equals(mac, Arrays.copyOfRange(response, response.length - 8, response.length))) {
			return null;
		}
		return crypt(session.key, 0x10000, encrypted);
	}

	@Override
	public boolean verifyEnableStreamingResponse(int sessionId, byte[] response, byte[] authDataOut, byte[] addressOut) {
		byte[] payload = open(sessionId, response);
		if (payload == null || payload.length != addressOut.length + authDataOut.length) {
			return false;
		}
		System.arraycopy(payload, 0, addressOut, 0, addressOut.length);
		System.arraycopy(payload, addressOut.length, authDataOut, 0, authDataOut.length);
		return true;
	}

	@Override
	public int verifyCommandResponse(int sessionId, int flags, byte[] response, byte[] responseOut) {
		byte[] payload = open(sessionId, response);
		if (payload == null || payload.length > responseOut.length) {
			return ERROR_INVALID_RESPONSE;
		}
		System.arraycopy(payload, 0, responseOut, 0, payload.length);
		return payload.length;
	}

	@Override
	public int createSecureSession(int sessionId, int flags, byte[] response) {
		return open(sessionId, response) == null ? ERROR_INVALID_RESPONSE : 0;
	}

	@Override
	public byte[] decryptNfcData(int sessionId, int firstBlock, int blockCount, byte[] data) {
		Session session = sessions.get(sessionId);
		byte[] plain = new byte[blockCount * 8];
		for (int i = 0; i < blockCount; i++) {
			System.arraycopy(crypt(session.key, firstBlock + i, Arrays.copyOfRange(data, i * 8, i * 8 + 8)), 0, plain, i * 8, 8);
		}
		return plain;
	}

	@Override
	public void endSession(int sessionId) {
		sessions.remove(sessionId);
	}

	/** HMAC-SHA256 of the parts under the key; the stand-in tag answers with it too. */
	public static byte[] hmac(byte[] key, byte[]... parts) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			for (byte[] part : parts) {
				mac.update(part);
			}
			return mac.doFinal();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** AES-CTR from the counter (encrypting and decrypting alike); the stand-in tag answers with it too. */
	public static byte[] crypt(byte[] key, long counter, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ByteBuffer.allocate(16).putLong(8, counter).array()));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
