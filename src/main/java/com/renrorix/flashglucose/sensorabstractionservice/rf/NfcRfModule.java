/*
 * Every operation takes the Tag to act on. The two enableStreaming overloads differ only by an
 * extra authData array.
 */
package com.renrorix.flashglucose.sensorabstractionservice.rf;

import android.nfc.Tag;

/**
 * The RF module through which the sensor tag is read and commanded over NFC.
 */
public interface NfcRfModule {

	/**
	 * Takes no tag, unlike every other call here.
	 */
	void cancel();

	byte[] getPatchInfo(Tag currentTag);

	byte[] getPatchUid(Tag currentTag);

	boolean activatePatch(Tag currentTag, byte mode, byte[] password, byte[] xpcSync);

	boolean enableStreaming(Tag currentTag, byte[] password, byte[] xpcSync);

	boolean enableStreaming(Tag currentTag, byte[] password, byte[] authData, byte[] xpcSync);

	byte[] scanPatch(Tag currentTag, int startAddress, int scanLength);
}
