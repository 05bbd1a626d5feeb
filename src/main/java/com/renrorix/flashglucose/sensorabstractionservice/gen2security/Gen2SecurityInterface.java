/*
 * Every call after getNfcAuthenticatedCommandNfc takes the session id it returns, ending with
 * endSession. The commandOut, authDataOut, addressOut and responseOut arrays are written in place,
 * so callers must pass arrays they allocated beforehand.
 */
package com.renrorix.flashglucose.sensorabstractionservice.gen2security;

/**
 * The Gen2 security library: builds the authenticated commands sent to a sensor, verifies its
 * answers and decrypts the memory read from it. Handed in by the library's caller.
 * Negative results are error codes.
 */
public interface Gen2SecurityInterface {

	/**
	 * Writes the authenticated command into commandOut and returns the id of the session it opens.
	 */
	int getNfcAuthenticatedCommandNfc(byte commandCode, byte[] uid, int prngSeed, byte[] securityChallenge, byte[] commandOut);

	/**
	 * Verifies the sensor's answer to enable streaming and writes its auth data and address.
	 */
	boolean verifyEnableStreamingResponse(int sessionId, byte[] response, byte[] authDataOut, byte[] addressOut);

	/**
	 * Verifies the sensor's answer to a command, writes its payload and returns the payload's length.
	 */
	int verifyCommandResponse(int sessionId, int flags, byte[] response, byte[] responseOut);

	/**
	 * Verifies the sensor's answer to the read command, making the session ready to decrypt.
	 */
	int createSecureSession(int sessionId, int flags, byte[] response);

	/**
	 * Unlike the other calls, it hands its result back as the return value, not through an output
	 * array.
	 */
	byte[] decryptNfcData(int sessionId, int firstBlock, int blockCount, byte[] data);

	void endSession(int sessionId);
}
