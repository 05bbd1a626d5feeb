/*
 * Reads and authenticates a patch over NFC by sending raw byte commands through an NfcOsFunctions
 * handle, with Gen2SecurityInterface building and checking the secured parts. Each public
 * operation except the three-argument enableStreaming runs its exchange inside
 * communicateWithPatch, which connects, publishes the handle in activeHandle, runs a callback and
 * always closes the handle afterwards. The authenticated operations first read a patch attribute
 * and a security challenge to build a 19-byte command, whose non-negative result is used as a
 * session id. The patch's reply is then verified or turned into a secure session, and the session
 * is ended in a finally block. transceiveWithRetries checks activeHandle before every attempt, so
 * cancel() from another thread stops an exchange at its next try.
 */
package com.renrorix.flashglucose.sensorabstractionservice.rf;

import android.nfc.Tag;

import com.renrorix.flashglucose.sensorabstractionservice.Copyright;
import com.renrorix.flashglucose.sensorabstractionservice.gen2security.Gen2SecurityInterface;

import java.io.IOException;
import java.util.Arrays;

@Copyright("Copyright (c) 2015 Example Medical Devices Inc.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public class DefaultNfcRfModuleGen2 implements NfcRfModule {

	/**
	 * Block size in bytes, used by readPatchFram both to align reads and to size the payload of
	 * each read-multiple response.
	 */
	private static int BLOCK_SIZE = 8;
	
	//how many times to try to read a value from the patch.
	private int numberRetries; 

	/**
	 * Returned by createSecureSession; scanPatch reports it as an authentication failure instead
	 * of failing silently.
	 */
	private int GEN2_SEC_ERROR_KDF = -9;

	private NfcOsFunctions osFunctions;
	private Gen2SecurityInterface gen2Processing;
	private NfcAuthFailureEventHandler authFailureEventHandler;

	/**
	 * When getAuthenticatedCommand returns this value, callers raise the auth-failure event; other
	 * negative results fail without it.
	 */
	private int GEN2_ERROR_KEY_NOT_FOUND = -13;
	private int GEN2_ERROR_INVALID_RESPONSE = -15;

	public DefaultNfcRfModuleGen2(NfcOsFunctions osFunctions, int numberRetries, Gen2SecurityInterface gen2Processing, NfcAuthFailureEventHandler authFailureEventHandler) {
		this.osFunctions = osFunctions;
		this.numberRetries = numberRetries;
		this.gen2Processing = gen2Processing;
		this.authFailureEventHandler = authFailureEventHandler;
	}

	/**
	 * Non-null only while communicateWithPatch holds a connected handle; a null value during an
	 * exchange means cancel() was called. Always read and written under the lock on this.
	 */
	private NfcOsFunctions.NfcOsHandle activeHandle;
	/**
	 * Size of the buffer getAuthenticatedCommand fills with the wrapped user command that is then
	 * transmitted.
	 */
	private int AUTH_COMMAND_PAYLOAD_LENGTH = 19;
	/**
	 * Size of the output buffer handed to verifyCommandResponse when checking an activation reply.
	 */
	private int ACTIVATION_RESPONSE_LENGTH = 5;
	/**
	 * Low bit of a response's first (status) byte; when set, the patch reported an error.
	 */
	private static int RESPONSE_FLAG_ERROR = 1;
	
	/*
	 * Stop communicating with the Tag
	 */
	@Override
	public void cancel() {
		cancelCommunications();
	}

	/**
	 * Bytes after the status byte in each read-multiple response that are skipped before the block
	 * data begins.
	 */
	private int NFC_DUMMY_BYTES_LENGTH = 8;

	/**
	 * activeHandle is cleared before closing, so a transceiveWithRetries loop on another thread
	 * sees the cancel at its next attempt; errors from close are ignored.
	 */
	private void cancelCommunications() {
		//need to be synchronized on 'this' since this method can be be called by cancel()
		// which the caller can call from any context
		synchronized (this) {
			if (activeHandle != null) {
				NfcOsFunctions.NfcOsHandle handle = activeHandle;
				activeHandle = null;
				try {
					handle.close();
				}
				catch (Exception e) {
					//swallow it
				}
			}
		}
	}

	/**
	 * Callback run by communicateWithPatch with a connected handle; its return value becomes the
	 * operation's result.
	 */
	public interface Communications<T> {
		T communicate(NfcOsFunctions.NfcOsHandle connection);
	}

	/**
	 * Returns defaultValue when no handle can be obtained or connect fails; otherwise returns
	 * whatever the communicator returns. The finally block clears activeHandle and closes the
	 * handle even if the communicator throws.
	 */
	private <T> T communicateWithPatch(Tag tag, Communications<T> communicator, T defaultValue) {
		NfcOsFunctions.NfcOsHandle handle = osFunctions.getCommunicationHandle(tag);
		if (handle == null) {
			return defaultValue;
		}

		try
		{
			// Connecting and publishing the handle under the same lock means cancel() either finds
			// no handle or finds this fully connected one.
			synchronized (this) {
				handle.connect();
				activeHandle = handle;
			}
		} catch (Exception e) {
			//handle connection error
			try {
				handle.close();
			} catch (Exception closeError) {
				//swallow it
			}
			return defaultValue;
		}

		try {
			return communicator.communicate(handle);
		} finally {
			synchronized (this) {
				activeHandle = null;
				try {
					handle.close();
				} catch (Exception e) {
					//swallow it
				}
			}
		}
	}

	// Wraps an authenticated user command into the passed byte array ready for transceiving
	private int getAuthenticatedCommand(NfcOsFunctions.NfcOsHandle handle, byte[] uid, byte commandByteCode, byte[] commandToSend) {
		// The manufacturer byte is byte 6 of the UID, or 7 when no UID is given. Returns -1 if the
		// attribute or challenge read fails, otherwise gen2Processing's result, which callers use
		// as a session id when non-negative.
		byte manufacturerByteCode;
		if (uid == null) {
			manufacturerByteCode = 7;
		} else {
			manufacturerByteCode = uid[6];
		}

		// Manufacturer Code / IC Manufacturer Code
		byte[] patchAttribute = readPatchAttribute(handle, manufacturerByteCode);
		if (patchAttribute == null)
			return -1;

		// Little-endian 16-bit seed from payload bytes 2 and 3; e.g. 0x34, 0x12 gives 0x1234. The
		// outer mask drops sign-extension bits, so byte 3 = 0x80 gives 0x8000.
		int retrievedPrngSeed = (0xFFFF & ((patchAttribute[3] << 8) | (patchAttribute[2] & 0xFF)));

		byte[] sc = readSecurityChallenge(handle, manufacturerByteCode);
		if (sc == null)
			return -1;

		return gen2Processing.getNfcAuthenticatedCommandNfc(commandByteCode, uid, retrievedPrngSeed, sc, commandToSend);
	}

	/**
	 * Same manufacturer byte rule as getAuthenticatedCommand: byte 6 of the tag's UID, or 7 for a
	 * null tag.
	 */
	private byte getManufacturerCode(Tag currentTag) {
		byte manufacturerCode = 7;
		if (currentTag != null) {
			byte[] patchUid = getPatchUid(currentTag);
			manufacturerCode = patchUid[6];
		}
		return manufacturerCode;
	}

	/**
	 * Returns the response without its status byte, or null when the patch reports an error or the
	 * connection fails.
	 */
	private byte[] readPatchAttribute(NfcOsFunctions.NfcOsHandle handle, byte manufacturerByteCode) {
		// create the Read Attribute FRAM instruction
		// DA Flags (2) / DA Command (A1) / IC Manufacturer Code / Attribute (22)
		byte[] readAttribute = new byte[]{0x02, (byte) 0xA1, manufacturerByteCode, 0x22};

		byte[] patchAttribute = null;

		try {
			byte[] response = transceiveWithRetries(handle, readAttribute);
			if (responseIsSuccess(response)) {
				patchAttribute = Arrays.copyOfRange(response, 1, response.length);
			}
		} catch (IOException e) {
			//if connection is lost, continue on with patchAttribute = null;
		}

		return patchAttribute;

	}


	/**
	 * Same contract as readPatchAttribute, but reads the security challenge attribute.
	 */
	private byte[] readSecurityChallenge(NfcOsFunctions.NfcOsHandle handle, byte manufacturerByteCode) {
		// create the Read SC FRAM instruction
		// DA Flags (2) / DA Command (A1) / IC Manufacturer Code / Security Challenge (20)
		byte[] readChallenge = new byte[]{0x02, (byte) 0xA1, manufacturerByteCode, 0x20};

		byte[] securityChallenge = null;

		try {
			byte[] response = transceiveWithRetries(handle, readChallenge);
			if (responseIsSuccess(response)) {
				securityChallenge = Arrays.copyOfRange(response, 1, response.length);
			}
		} catch (IOException e) {
			//if connection is lost, continue on with securityChallenge = null;
		}

		return securityChallenge;
	}

	/**
	 * A null or empty response counts as a failure, so callers need no separate null checks.
	 */
	private static boolean responseIsSuccess(byte[] response) {
		return response != null && response.length > 0 && (response[0] & RESPONSE_FLAG_ERROR) == 0;
	}

	
	//sends Inventory command - not used at the moment
	private boolean sendInventoryCommand(NfcOsFunctions.NfcOsHandle handle) throws IOException {
		return responseIsSuccess(transceiveWithRetries(handle, new byte[]{}));
	}

	/**
	 * Returns the first successful response at once. After all attempts, throws the most recent
	 * exception if any attempt threw, even if later attempts got error responses; otherwise
	 * returns the last error-flagged response. Non-IO exceptions are wrapped in IOException.
	 */
	private byte[] transceiveWithRetries(NfcOsFunctions.NfcOsHandle handle, byte[] cmd) throws IOException {
		IOException error = null;
		byte[] response = null;
		for (int ix = 0; ix < numberRetries; ++ix) {
			try {
				// Check that we have not de-referenced
				boolean canceled;
				synchronized (this) {
					canceled = activeHandle == null;
				}
				if (canceled) {
					error = new IOException("Operation canceled");
					break;
				}
				
				response = handle.transceive(cmd);

				if (responseIsSuccess(response)) {
					return response;
				}

			} catch (IOException nfce) {
				error = nfce;
			} catch (Exception nfce) {
				error = new IOException(nfce);
			}
		}

		if (error != null) {
			throw error;
		}
		return response;
	}

	/**
	 * Always fails without contacting the tag; the four-argument overload does the authenticated
	 * exchange.
	 */
	@Override
	public boolean enableStreaming(Tag tag, byte[] blePin, byte[] address) {
		return false;
	}
	
	/**
	 * Needs no connection; the UID comes straight from the OS layer.
	 */
	@Override
	public byte[] getPatchUid(Tag currentTag) {
		return osFunctions.getId(currentTag);
	}

	@Override
	public boolean enableStreaming(final Tag currentTag, final byte[] blePin, final byte[] authData, final byte[] address) {
		// Sends authenticated command 0x1E and passes the reply payload, authData and address to
		// verifyEnableStreamingResponse. A failed reply or a failed verification raises the
		// auth-failure event; an IOException returns false without it.
		return communicateWithPatch(currentTag, new Communications<Boolean>() {
			@Override
			public Boolean communicate(NfcOsFunctions.NfcOsHandle handle) {
				boolean enableStreamingResult = false;
				int sessionID = -1;
				try {
					byte[] uid = osFunctions.getId(currentTag);

					byte[] userCommandNfc = new byte[AUTH_COMMAND_PAYLOAD_LENGTH];
					sessionID = getAuthenticatedCommand(handle, uid, (byte) 0x1E, userCommandNfc);
					if (sessionID < 0) {
						if (sessionID == GEN2_ERROR_KEY_NOT_FOUND)
							authFailureEventHandler.nfcAuthenticationFailed(currentTag);
						return false;
					}

					byte[] response = transceiveWithRetries(handle, userCommandNfc);

					if (responseIsSuccess(response)) {
						byte[] challengeResp = Arrays.copyOfRange(response, 1, response.length);
						enableStreamingResult = gen2Processing.verifyEnableStreamingResponse(sessionID, challengeResp, authData, address);
					}
					if (!enableStreamingResult)
						authFailureEventHandler.nfcAuthenticationFailed(currentTag);
					return enableStreamingResult;

				} catch (IOException e) {
					// fall through to failure
				} finally {
					// Covers every exit after a positive session id, including the early returns
					// and the IOException path.
					if (sessionID > 0)
						gen2Processing.endSession(sessionID);
				}

				return false;
			}
		}, false);
	}
	
	@Override
	public boolean activatePatch(final Tag currentTag, final byte mode, final byte[] authData, final byte[] activationKey) {
		//commandBuffer needs to be 19 bytes
		final byte[] commandBuffer = new byte[AUTH_COMMAND_PAYLOAD_LENGTH];
		return communicateWithPatch(currentTag, new Communications<Boolean>() {
			@Override
			public Boolean communicate(NfcOsFunctions.NfcOsHandle handle) {
				int sessionID = 0;
				try {
					byte[] uid = osFunctions.getId(currentTag);
					sessionID = getAuthenticatedCommand(handle, uid, (byte) 0x1B, commandBuffer);
					if (sessionID < 0) {
						if (sessionID == GEN2_ERROR_KEY_NOT_FOUND)
							authFailureEventHandler.nfcAuthenticationFailed(currentTag);
						return false;
					}

					byte[] response = transceiveWithRetries(handle, commandBuffer);

					boolean ok = false;
					if (responseIsSuccess(response)) {
						byte[] responseBuffer = new byte[ACTIVATION_RESPONSE_LENGTH];
						byte[] challengeResp = Arrays.copyOfRange(response, 1, response.length);
						int retVal = gen2Processing.verifyCommandResponse(sessionID, 0, challengeResp, responseBuffer);
						ok = retVal > 0;
					}
					if (!ok) {
						authFailureEventHandler.nfcAuthenticationFailed(currentTag);
					}
					return ok;
				} catch (IOException e) {
					// fall through to failure
				} finally {
					if (sessionID >= 0)
						gen2Processing.endSession(sessionID);
				}
				return false;
			}
		}, false);
	}

	@Override
	public byte[] getPatchInfo(final Tag currentTag) {
		// Unauthenticated three-byte read; returns the payload without its status byte, or null on
		// an error response or lost connection.
		return communicateWithPatch(currentTag, new Communications<byte[]>() {
			@Override
			public byte[] communicate(NfcOsFunctions.NfcOsHandle handle) {
				byte[] retval = null;

				try {
					// DA Flags (2) / DA Command (0xA1) / IC Manufacturer Code
					byte manufacturerCode = getManufacturerCode(currentTag);
					byte[] readPatchInfo = new byte[]{0x02, (byte) 0xA1, manufacturerCode};

					byte[] response = transceiveWithRetries(handle, readPatchInfo);
					if (responseIsSuccess(response)) {
						retval = Arrays.copyOfRange(response, 1, response.length);
					}
				} catch (IOException e) {
					// fall through to null
				}
				return retval;
			}
		}, null);
	}

	// Fetches contiguous data from the FRAM starting at memAddr and continuing for memLen bytes,
	// reading whole blocks and decrypting them with the session
	private byte[] readPatchFram(NfcOsFunctions.NfcOsHandle handle, int memAddr, int memLen, int sessionID) throws IOException {
		// align the start to a block boundary
		int scanAddr = memAddr % BLOCK_SIZE;
		// Worked example: memAddr 13, memLen 10 gives scanAddr 5, start 8, length 15 rounded to
		// 16, blockAddr 1 and two blocks; the result is decrypted bytes 5 to 14.
		memAddr -= scanAddr;
		byte[] responseBuffer = null;

		// round the length up to whole blocks
		int newLength = memLen + scanAddr;
		int remainder = newLength % BLOCK_SIZE;
		if (remainder != 0) {
			newLength += BLOCK_SIZE - remainder;
		}

		int blockAddr = memAddr / BLOCK_SIZE;
		int approxToRead = newLength / BLOCK_SIZE;
		responseBuffer = new byte[newLength];
		int pos = 0;
		int j = 0;
		byte[] packet;
		int count;
		while (j < approxToRead) {
			// At most three blocks per request; seven blocks are fetched as 3, 3 and 1.
			count = Math.min(3, approxToRead - j);
			// ISO/IEC 15693 read multiple blocks (flags, command, first block, count - 1);
			// blocks above 0xFF use the extended address form
			if (blockAddr + j > 0xFF) {
				// Block index sent low byte first, then high byte; e.g. block 0x102 is sent as
				// 0x02, 0x01.
				packet = new byte[]{0x02, 0x33, (byte) (blockAddr + j), (byte) ((blockAddr + j) >> 8), (byte) (count - 1)};
			} else {
				packet = new byte[]{0x02, 0x23, (byte) (blockAddr + j), (byte) (count - 1)};
			}

			byte[] response = transceiveWithRetries(handle, packet);
			// Each reply must hold the status byte, the dummy bytes and count full blocks; one
			// short or failed reply aborts the whole read with null.
			if (!responseIsSuccess(response) || response.length < count * BLOCK_SIZE + NFC_DUMMY_BYTES_LENGTH + 1) {
				return null;
			}
			// skip the status byte and the dummy bytes
			int len = count * BLOCK_SIZE;
			System.arraycopy(response, NFC_DUMMY_BYTES_LENGTH + 1, responseBuffer, pos, len);
			pos += len;
			j += count;
		}
		// The whole aligned buffer is decrypted as blocks, then only the requested range is
		// returned.
		byte[] decryptedPayLoad = gen2Processing.decryptNfcData(sessionID, blockAddr, approxToRead, responseBuffer);
		return Arrays.copyOfRange(decryptedPayLoad, scanAddr, (scanAddr + memLen));
	}

	@Override
	public byte[] scanPatch(final Tag currentTag, final int memAddr, final int scanLen) {
		// Sends authenticated command 0x1F, builds a secure session from the reply payload, then
		// reads and decrypts the requested FRAM range. Returns null on any failure.
		return communicateWithPatch(currentTag, new Communications<byte[]>() {
			@Override
			public byte[] communicate(NfcOsFunctions.NfcOsHandle handle) {
				int sessionId = -1;
				try {
					byte[] uid = osFunctions.getId(currentTag);
					byte[] userCommandNfc = new byte[AUTH_COMMAND_PAYLOAD_LENGTH];
					sessionId = getAuthenticatedCommand(handle, uid, (byte) 0x1F, userCommandNfc);
					if (sessionId < 0) {
						if (sessionId == GEN2_ERROR_KEY_NOT_FOUND)
							authFailureEventHandler.nfcAuthenticationFailed(currentTag);
						return null;
					}

					// send the authenticated command to the patch
					byte[] response = transceiveWithRetries(handle, userCommandNfc);

					if (!responseIsSuccess(response)) {
						authFailureEventHandler.nfcAuthenticationFailed(currentTag);
						return null;
					}

					// decode the patch's response and create the session
					int verdict = gen2Processing.createSecureSession(sessionId, 0, Arrays.copyOfRange(response, 1, response.length));
					// Only these two session errors count as authentication failures; other
					// negative verdicts fail silently.
					if (verdict == GEN2_SEC_ERROR_KDF || verdict == GEN2_ERROR_INVALID_RESPONSE) {
						authFailureEventHandler.nfcAuthenticationFailed(currentTag);
						return null;
					} else if (verdict < 0) {
						return null;
					}

					return readPatchFram(handle, memAddr, scanLen, sessionId);
				} catch (IOException e) {
					// fall through to null
				} finally {
					if (sessionId > 0)
						gen2Processing.endSession(sessionId);
				}
				return null;
			}
		}, null);
	}
}
