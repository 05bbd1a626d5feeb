// Stand-in for the sensor tag, a device that can't be had here (see the class comment).
package com.renrorix.flashglucose.sensorabstractionservice.rf;

import android.nfc.Tag;

import static com.renrorix.flashglucose.sensorabstractionservice.gen2security.StubGen2Security.crypt;
import static com.renrorix.flashglucose.sensorabstractionservice.gen2security.StubGen2Security.hmac;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Stand-in for the sensor tag, a device: the platform's NFC functions and a connection to one
 * sensor (told apart by Tag.getId()), answering the commands DefaultNfcRfModuleGen2 sends from the
 * UID, patch info and memory the caller gives it. It authenticates with the key it shares with the
 * Gen2 security library, in the scheme described in StubGen2Security. Each answer starts with a
 * status byte; bit 0 set is an error.
 */
public class StubSensorTag implements NfcOsFunctions, NfcOsFunctions.NfcOsHandle {

	private static final byte[] OK = {0};
	private static final byte[] ERROR = {0x01, 0x0F};

	private final byte[] key, uid, patchInfo, memory;
	private final SecureRandom random = new SecureRandom();
	private byte[] seed, challenge, readKey;
	private boolean connected;
	boolean activated, streaming;
	final byte[] authData = new byte[10];

	public StubSensorTag(byte[] key, byte[] uid, byte[] patchInfo, byte[] memory) {
		this.key = key;
		this.uid = uid;
		this.patchInfo = patchInfo;
		this.memory = memory;
	}

	@Override
	public NfcOsHandle getCommunicationHandle(Tag tag) {
		return Arrays.equals(tag.getId(), uid) ? this : null;
	}

	@Override
	public byte[] getId(Tag tag) {
		return tag.getId();
	}

	@Override
	public void connect() throws IOException {
		connected = true;
	}

	@Override
	public void close() {
		connected = false;
	}

	@Override
	public byte[] transceive(byte[] cmd) throws IOException {
		if (!connected) {
			throw new IOException("Tag is not connected");
		}
		if (cmd.length == 4 && cmd[1] == 0x23) {
			return readBlocks(cmd[2] & 0xFF, (cmd[3] & 0xFF) + 1);
		}
		if (cmd.length == 5 && cmd[1] == 0x33) {
			return readBlocks((cmd[2] & 0xFF) | (cmd[3] & 0xFF) << 8, (cmd[4] & 0xFF) + 1);
		}
		if (cmd.length < 3 || cmd[1] != (byte) 0xA1 || cmd[2] != uid[6]) {
			return ERROR;
		}
		if (cmd.length == 3) {
			return concat(OK, patchInfo);
		}
		if (cmd.length == 4 && cmd[3] == 0x22) {
			seed = new byte[2];
			random.nextBytes(seed);
			return new byte[]{0, 0, 0, seed[0], seed[1]};
		}
		if (cmd.length == 4 && cmd[3] == 0x20) {
			challenge = new byte[8];
			random.nextBytes(challenge);
			return concat(OK, challenge);
		}
		return cmd.length == 19 ? authenticated(cmd) : ERROR;
	}

	private byte[] authenticated(byte[] cmd) {
		byte code = cmd[3];
		byte[] nonce = Arrays.copyOfRange(cmd, 4, 11);
		if (seed == null || challenge == null
				|| !Arrays.equals(Arrays.copyOf(hmac(key, new byte[]{'C', code}, uid, seed, challenge, nonce), 8), Arrays.copyOfRange(cmd, 11, 19))) {
			return ERROR;
		}
		byte[] sessionKey = Arrays.copyOf(hmac(key, new byte[]{'S', code}, uid, seed, challenge, nonce), 16);
		byte[] payload;
		if (code == 0x1B) {
			activated = true;
			payload = new byte[]{1, 0, 0, 0, 0};
		} else if (code == 0x1E) {
			streaming = true;
			random.nextBytes(authData);
			// the BLE address, taken from the UID
			payload = concat(new byte[]{uid[5], uid[4], uid[3], uid[2], uid[1], uid[0]}, authData);
		} else if (code == 0x1F) {
			readKey = sessionKey;
			payload = new byte[0];
		} else {
			return ERROR;
		}
		byte[] encrypted = crypt(sessionKey, 0x10000, payload);
		return concat(OK, encrypted, Arrays.copyOf(hmac(sessionKey, new byte[]{code}, encrypted), 8));
	}

	private byte[] readBlocks(int first, int count) {
		if (readKey == null || (first + count) * 8 > memory.length) {
			return ERROR;
		}
		byte[] answer = new byte[9];
		for (int block = first; block < first + count; block++) {
			answer = concat(answer, crypt(readKey, block, Arrays.copyOfRange(memory, block * 8, block * 8 + 8)));
		}
		return answer;
	}

	private static byte[] concat(byte[]... parts) {
		ByteBuffer buffer = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
		for (byte[] part : parts) {
			buffer.put(part);
		}
		return buffer.array();
	}
}
