/*
 * A checked exception carrying only a message. Database.getSelectionRanges throws it with the id
 * of the range whose stored CRC no longer matches.
 */
package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.renrorix.flashglucose.sensorabstractionservice.Copyright;

/**
 * Thrown when a record loaded from the database no longer matches its integrity CRC.
 */
@Copyright("Copyright (c) 2015 Example Corp.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public class RecordCorruptException extends Exception {

    private static final long serialVersionUID = 1L;

    public RecordCorruptException(final String message) {
        super(message);
    }
}
