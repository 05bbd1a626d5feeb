/*
 * Implements NfcRfModule without a tag by serving fixed byte arrays, counting calls and letting a
 * test make the next call of each operation fail. Each failNext method sets a flag that the
 * matching operation consumes and clears on its next call, returning null or false once. The
 * setters replace the served UID, info or payload between calls.
 */
package com.renrorix.flashglucose.sensorabstractionservice.rf;

import android.nfc.Tag;

import java.util.Arrays;

public class StubStaticPayloadNfcRfModule implements NfcRfModule {
	
	/**
	 * Public counters incremented on every call, including calls that fail, and reset together by
	 * clearCallCounts.
	 */
	public int getPatchInfoCalls = 0;
	private boolean _failNextGetPatchInfo = false;
	private byte[] patchInfo;
	
	public int activatePatchCalls = 0;
	private boolean _failNextActivatePatch = false;
	
	public int enableStreamingCalls = 0;
	private boolean _failNextEnableStreaming = false;
	
	public int scanPatchCalls = 0;
	private boolean _failNextScanPatch = false;
	private byte[] patchUid;
	private byte[] fullPayload;
	
	public StubStaticPayloadNfcRfModule(byte[] defaultPatchUid, byte[] defaultPatchInfo, byte[] defaultFullPayload) {
		patchUid = defaultPatchUid;
		patchInfo = defaultPatchInfo;
		fullPayload = defaultFullPayload;
	}
	
	public void failNextGetPatchInfo() {
		_failNextGetPatchInfo = true;
	}
	
	public void failNextActivatePatch() {
		_failNextActivatePatch = true;
	}
	
	public void failNextEnableStreaming() {
		_failNextEnableStreaming = true;
	}
	
	public void failNextScanPatch() {
		_failNextScanPatch = true;
	}

	public void clearCallCounts() {
		getPatchInfoCalls = 0;
		activatePatchCalls = 0;
		enableStreamingCalls = 0;
		scanPatchCalls = 0;
	}

	/**
	 * Stores the given array itself, so later changes to that array show up in later reads.
	 */
	public void setNewPatchUid(byte[] newPatchUid) {
		patchUid = newPatchUid;
	}

	public void setNewPatchInfo(byte[] newPatchInfo) {
		patchInfo = newPatchInfo;
	}

	public void setNewPayload(byte[] newPayload) {
		fullPayload = newPayload;
	}
	
	@Override
	public void cancel() {
	}
	
	@Override
	public byte[] getPatchInfo(Tag currentTag) {
		getPatchInfoCalls++;
		if (_failNextGetPatchInfo) {
			_failNextGetPatchInfo = false;
			return null;
		}
		// Returns the stored array itself rather than a copy.
		return patchInfo;

	}

	@Override
	public byte[] getPatchUid(Tag currentTag) {
		return patchUid;
	}
	
	@Override
	public boolean activatePatch(Tag currentTag, byte mode, byte[] password, byte[] xpcSync) {
		activatePatchCalls++;
		if (_failNextActivatePatch) {
			_failNextActivatePatch = false;
			return false;
		}
		return true;
	}

	@Override
	public boolean enableStreaming(Tag currentTag, byte[] password, byte[] xpcSync) {
		enableStreamingCalls++;
		if (_failNextEnableStreaming) {
			_failNextEnableStreaming = false;
			return false;
		}
		return true;
	}
	
	@Override
	public boolean enableStreaming(Tag currentTag, byte[] password, byte[] authData, byte[] xpcSync) {
		return enableStreaming(currentTag, password, xpcSync);
	}
	
	@Override
	public byte[] scanPatch(Tag currentTag, int startAddress, int scanLength) {
		scanPatchCalls++;
		if (_failNextScanPatch) {
			_failNextScanPatch = false;
			return null;
		}
		if (startAddress + scanLength > fullPayload.length) {
			throw new IllegalArgumentException("Read outside of simulated payload");
		}

		return Arrays.copyOfRange(fullPayload, startAddress, startAddress + scanLength);
	}
}
