/*
 * The RF module reaches tags only through this interface. getCommunicationHandle yields a per-tag
 * handle whose connect, transceive and close may each throw IOException.
 */
package com.renrorix.flashglucose.sensorabstractionservice.rf;

import android.nfc.Tag;

import java.io.IOException;

/**
 * The platform's NFC functions through which the RF module reaches a tag; handed in by the
 * library's caller.
 */
public interface NfcOsFunctions {

	/**
	 * A connection to a tag, or null when the tag can't be reached.
	 */
	NfcOsHandle getCommunicationHandle(Tag tag);

	byte[] getId(Tag tag);

	interface NfcOsHandle {

		void connect() throws IOException;

		byte[] transceive(byte[] data) throws IOException;

		void close() throws IOException;
	}
}
