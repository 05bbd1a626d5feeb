/*
 * Tests DefaultNfcRfModuleGen2 against StubSensorTag, a simulated tag whose memory is 0x900 bytes
 * of seeded random data. Every answer passes through alter, which individual tests replace to
 * cancel a transfer or damage an answer. failures collects the tags the module reports through its
 * callback. The cases cover patch info, activation, streaming, scans at odd offsets, and the ways
 * a call can fail.
 */
package com.renrorix.flashglucose.sensorabstractionservice.rf;

import static org.junit.Assert.*;

import android.nfc.Tag;
import android.os.Bundle;

import com.renrorix.flashglucose.sensorabstractionservice.gen2security.StubGen2Security;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BinaryOperator;

@RunWith(RobolectricTestRunner.class)
public class DefaultNfcRfModuleGen2Test {

	static final byte[] UID = {1, 2, 3, 4, 5, 6, 7, (byte) 0xE0};
	static final byte[] KEY = {42};
	/**
	 * Filled in setUp from Random(1), so every run sees the same bytes.
	 */
	final byte[] memory = new byte[0x900];
	final StubGen2Security security = new StubGen2Security();
	final List<Tag> failures = new ArrayList<>();
	final Tag tag = tag(UID);
	// alters the tag's answer to a command
	BinaryOperator<byte[]> alter = (cmd, answer) -> answer;
	StubSensorTag sensor;
	DefaultNfcRfModuleGen2 module;

	static Tag tag(byte[] uid) {
		return Tag.createMockTag(uid, new int[]{5}, new Bundle[]{new Bundle()}, 0L);
	}

	DefaultNfcRfModuleGen2 module(NfcOsFunctions os) {
		// Each module gets the shared security stub, whose key for UID is added in setUp, and
		// reports into failures.
		return new DefaultNfcRfModuleGen2(os, 3, security, failures::add);
	}

	@Before
	public void setUp() {
		new Random(1).nextBytes(memory);
		security.addKey(UID, KEY);
		sensor = new StubSensorTag(KEY, UID, new byte[]{9, 8}, memory) {
			@Override
			public byte[] transceive(byte[] cmd) throws IOException {
				return alter.apply(cmd, super.transceive(cmd));
			}
		};
		module = module(sensor);
	}

	@Test
	public void readsPatchInfo() {
		assertArrayEquals(new byte[]{9, 8}, module.getPatchInfo(tag));
	}

	@Test
	public void activates() {
		assertTrue(module.activatePatch(tag, (byte) 0, null, null));
		assertTrue(sensor.activated);
	}

	@Test
	public void enablesStreaming() {
		byte[] authData = new byte[10];
		byte[] address = new byte[6];
		assertTrue(module.enableStreaming(tag, null, authData, address));
		assertArrayEquals(new byte[]{6, 5, 4, 3, 2, 1}, address);
		assertArrayEquals(sensor.authData, authData);
	}

	@Test
	public void scansRangesInsideBlocksAndPastBlock0xFF() {
		// Each pair is a start offset and a length, and the expected bytes are that slice of
		// memory.
		for (int[] range : new int[][]{{0x13, 21}, {0x7F3, 40}}) {
			assertArrayEquals(Arrays.copyOfRange(memory, range[0], range[0] + range[1]), module.scanPatch(tag, range[0], range[1]));
		}
		assertTrue(failures.isEmpty());
	}

	@Test
	public void cancelEndsTransfer() {
		alter = (cmd, answer) -> {
			if (cmd[1] == 0x23) {
				// Cancelling from inside the answer to a command whose second byte is 0x23 makes
				// the scan return null.
				module.cancel();
			}
			return answer;
		};
		assertNull(module.scanPatch(tag, 0, 64));
	}

	@Test
	public void reportsAuthenticationFailures() {
		// A fresh security stub holds no key, so activation fails and the tag is reported.
		DefaultNfcRfModuleGen2 noKey = new DefaultNfcRfModuleGen2(sensor, 3, new StubGen2Security(), failures::add);
		assertFalse(noKey.activatePatch(tag, (byte) 0, null, null));
		alter = (cmd, answer) -> {
			if (cmd.length == 19) {
				// Flips the lowest bit of the last byte in answers to 19-byte commands, so both
				// scan and streaming fail and each reports the tag.
				answer[answer.length - 1] ^= 1;
			}
			return answer;
		};
		assertNull(module.scanPatch(tag, 0, 8));
		assertFalse(module.enableStreaming(tag, null, new byte[10], new byte[6]));
		// There is one report each for activation, scan and streaming.
		assertEquals(Arrays.asList(tag, tag, tag), failures);
	}

	@Test
	public void failsOnNoHandleConnectFailureErrorStatusAndShortBlockAnswer() {
		// A tag whose UID differs from the stub's yields null.
		assertNull(module.getPatchInfo(tag(new byte[]{0, 0, 0, 0, 0, 0, 7, (byte) 0xE0})));
		DefaultNfcRfModuleGen2 unreachable = module(new StubSensorTag(KEY, UID, new byte[]{9, 8}, memory) {
			@Override
			public void connect() throws IOException {
				throw new IOException("Tag was lost");
			}
		});
		assertNull(unreachable.getPatchInfo(tag));
		// Replaces the answer to any 3-byte command with {1, 0x0F}, which makes getPatchInfo
		// return null.
		alter = (cmd, answer) -> cmd.length == 3 ? new byte[]{1, 0x0F} : answer;
		assertNull(module.getPatchInfo(tag));
		alter = (cmd, answer) -> cmd[1] == 0x23 ? Arrays.copyOf(answer, answer.length - 1) : answer;
		assertNull(module.scanPatch(tag, 0, 8));
		// None of these failures is reported through the callback.
		assertTrue(failures.isEmpty());
	}
}
