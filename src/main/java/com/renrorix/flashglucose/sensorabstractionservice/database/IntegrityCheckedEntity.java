/*
 * Subclasses write their covered fields in getBytes, and computeCrc runs those bytes through
 * CRC-32. updateCrc stores the result in the CRC column, and isCrcValid compares the stored value
 * with a fresh one. A subclass must call updateCrc after changing covered fields and before
 * saving, or the next check fails.
 */
package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.renrorix.flashglucose.sensorabstractionservice.Copyright;
import com.j256.ormlite.field.DatabaseField;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Base of the entities whose persisted fields are guarded by a CRC stored beside them.
 */
@Copyright("Copyright (c) 2015 Example Corp.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public abstract class IntegrityCheckedEntity {
    public static String CRC_COLUMN = "CRC";

    /**
     * The CRC-32 of the bytes that {@link #getBytes(DataOutputStream)} writes.
     */
    @DatabaseField(canBeNull=false, columnName="CRC")
    private long crc;

    /**
     * Writes the persisted fields that the CRC covers.
     * @param out The stream to write to.
     * @throws IOException If the stream fails.
     */
    public abstract void getBytes(final DataOutputStream out) throws IOException;

    /**
     * Indicates whether the stored CRC still matches the entity's fields.
     * @return True if the stored CRC matches.
     */
    public boolean isCrcValid() {
        return crc == computeCrc();
    }

    /**
     * Recomputes the stored CRC from the entity's fields.
     */
    protected void updateCrc() {
        crc = computeCrc();
    }

    private long computeCrc() {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes it before the bytes are taken. DataOutputStream writes fixed
        // big-endian widths, so writeInt(1) adds 00 00 00 01, and any change to what getBytes
        // writes or its order makes stored CRCs stop matching.
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            getBytes(out);
        } catch (final IOException e) {
            throw new IllegalStateException(e);
        }
        final CRC32 crc32 = new CRC32();
        crc32.update(bytes.toByteArray());
        return crc32.getValue();
    }
}
