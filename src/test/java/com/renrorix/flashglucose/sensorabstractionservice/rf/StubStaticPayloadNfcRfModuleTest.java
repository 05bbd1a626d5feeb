/*
 * Tests the stub. Each failNext call makes only the next call of that method fail. Every call,
 * failed or not, adds to its counter, and two calls per method give 8.
 */
package com.renrorix.flashglucose.sensorabstractionservice.rf;

import static org.junit.Assert.*;

import org.junit.Test;

public class StubStaticPayloadNfcRfModuleTest {

	@Test
	public void countsCallsFailsNextAndRefusesReadsPastPayload() {
		StubStaticPayloadNfcRfModule stub = new StubStaticPayloadNfcRfModule(new byte[]{1}, new byte[]{2}, new byte[]{0, 1, 2, 3});
		stub.failNextGetPatchInfo();
		stub.failNextActivatePatch();
		stub.failNextEnableStreaming();
		stub.failNextScanPatch();
		assertNull(stub.getPatchInfo(null));
		assertArrayEquals(new byte[]{2}, stub.getPatchInfo(null));
		assertFalse(stub.activatePatch(null, (byte) 0, null, null));
		assertTrue(stub.activatePatch(null, (byte) 0, null, null));
		assertFalse(stub.enableStreaming(null, null, null, null));
		assertTrue(stub.enableStreaming(null, null, null));
		assertNull(stub.scanPatch(null, 1, 2));
		// Offset 1 and length 2 of the payload {0,1,2,3} give {1,2}; offset 3 with length 2 runs
		// past the end and throws.
		assertArrayEquals(new byte[]{1, 2}, stub.scanPatch(null, 1, 2));
		assertEquals(8, stub.getPatchInfoCalls + stub.activatePatchCalls + stub.enableStreamingCalls + stub.scanPatchCalls);
		assertThrows(IllegalArgumentException.class, () -> stub.scanPatch(null, 3, 2));
	}
}
