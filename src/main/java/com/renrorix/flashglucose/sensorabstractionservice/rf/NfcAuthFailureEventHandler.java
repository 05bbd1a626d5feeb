/*
 * A single callback taking the Tag that failed, so implementations can act per tag.
 */
package com.renrorix.flashglucose.sensorabstractionservice.rf;

import android.nfc.Tag;

/**
 * Told when a tag fails to authenticate; handed in by the library's caller.
 */
public interface NfcAuthFailureEventHandler {

	void nfcAuthenticationFailed(Tag tag);
}
