/*
 * Exercises DefaultNfcRfModuleGen2 against StubSensorTag objects and a StubGen2Security inside a
 * Robolectric test, printing each result. One memory image, patch info block and key are shared by
 * every tag. The security object holds a key only for UID, and every module reports authentication
 * failures into one counter, so the printed failure counts accumulate across cases. The steps run
 * patch info, activation, streaming and scans on a working tag, then cancel a scan while another
 * thread is parked inside a block read. They then try a tag without a key and one whose answers
 * are altered, and finally drive StubStaticPayloadNfcRfModule with one-shot failures.
 */
package com.renrorix.flashglucose.sensorabstractionservice.rf;

import android.nfc.Tag;
import android.os.Bundle;

import com.renrorix.flashglucose.sensorabstractionservice.gen2security.StubGen2Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the jobs of the NFC RF layer on stand-in sensor tags, with Robolectric as the Android host,
 * and prints what each gives.
 */
@RunWith(RobolectricTestRunner.class)
public class RfLayerExample
{
    /**
     * The same bytes go into the tag, the Tag object and the security key table; a tag built with
     * different bytes finds no key.
     */
    static final byte[] UID = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x07, (byte) 0xE0};
    /**
     * Given to both the tags and the security object so that their keys match.
     */
    static final byte[] KEY = "sensor key 0001".getBytes();

    static Tag tag(byte[] uid)
    {
        return Tag.createMockTag(uid, new int[]{5}, new Bundle[]{new Bundle()}, 0L);
    }

    /**
     * String.format treats a negative byte as unsigned for %x, so (byte) 0xE0 prints as e0 rather
     * than ffffffe0, always two digits per byte.
     */
    static String hex(byte[] bytes)
    {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes)
        {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    @Test
    public void run() throws Exception
    {
        // Without the i / 256 term the bytes would repeat every 256 bytes, since 256 * 7 is a
        // multiple of 256. With it, offset 0x13 holds 0x85 and offset 0x113 holds 0x86, so a scan
        // that returns the wrong page does not match.
        byte[] memory = new byte[0x900];
        for (int i = 0; i < memory.length; i++)
        {
            memory[i] = (byte) (i * 7 + i / 256);
        }
        byte[] patchInfo = {(byte) 0x9D, 0x08, 0x30, 0x01, 0x76, 0x25};
        StubSensorTag sensorTag = new StubSensorTag(KEY, UID, patchInfo, memory);
        StubGen2Security security = new StubGen2Security();
        security.addKey(UID, KEY);
        // Every module below shares this counter through onFailure, so each printed count includes
        // the failures of the earlier cases.
        AtomicInteger authFailures = new AtomicInteger();
        NfcAuthFailureEventHandler onFailure = failed -> authFailures.incrementAndGet();
        DefaultNfcRfModuleGen2 module = new DefaultNfcRfModuleGen2(sensorTag, 3, security, onFailure);
        Tag tag = tag(UID);

        // Patch info.
        System.out.println("Patch info " + hex(module.getPatchInfo(tag)) + " of UID " + hex(module.getPatchUid(tag)));

        // Activation.
        System.out.println("Activation accepted " + module.activatePatch(tag, (byte) 0, new byte[4], new byte[4])
                + ", tag activated " + sensorTag.activated);

        // Streaming, the sensor's auth data and BLE address handed back.
        byte[] authData = new byte[10];
        // enableStreaming fills authData and address in place; they are printed after the call,
        // and authData is compared with the tag's own.
        byte[] address = new byte[6];
        boolean streaming = module.enableStreaming(tag, new byte[4], authData, address);
        System.out.println("Streaming enabled " + streaming + ", address " + hex(address) + ", auth data " + hex(authData)
                + " (the tag's: " + Arrays.equals(authData, sensorTag.authData) + ")");

        // Scans, one starting inside a block, one crossing block 0xFF into the extended form.
        for (int[] range : new int[][]{{0x13, 21}, {0x7F3, 40}, {0x100, 8}})
        {
            // The expected bytes are the memory slice from the start offset for the requested
            // length, so a match needs both the right offset and exactly that many bytes; 0x7F3 +
            // 40 ends at 0x81B, inside the 0x900-byte memory.
            byte[] read = module.scanPatch(tag, range[0], range[1]);
            System.out.println("Scan 0x" + Integer.toHexString(range[0]) + " +" + range[1] + ": " + hex(read)
                    + ", as the tag holds it " + Arrays.equals(read, Arrays.copyOfRange(memory, range[0], range[0] + range[1])));
        }

        // A cancel() from another thread while a scan reads its blocks.
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        AtomicInteger blockReads = new AtomicInteger();
        DefaultNfcRfModuleGen2 slowModule = new DefaultNfcRfModuleGen2(new StubSensorTag(KEY, UID, patchInfo, memory)
        {
            @Override
            public byte[] transceive(byte[] cmd) throws IOException
            {
                // Only commands with 0x23 as their second byte are counted. The second such
                // command signals the main thread and parks here until cancel() has returned, so
                // the cancel lands between that command and the next.
                if (cmd[1] == 0x23 && blockReads.incrementAndGet() == 2)
                {
                    reading.countDown();
                    try
                    {
                        cancelled.await();
                    }
                    catch (InterruptedException e)
                    {
                        // transceive may only throw IOException, so an interruption is wrapped in
                        // one.
                        throw new IOException(e);
                    }
                }
                // Once released, the parked command still gets its answer; whether the scan goes
                // on after it is up to the module.
                return super.transceive(cmd);
            }
        }, 3, security, onFailure);
        // Starts as an empty array rather than null, so a printed null can only come from
        // scanPatch itself.
        AtomicReference<byte[]> scan = new AtomicReference<>(new byte[0]);
        Thread transfer = new Thread(() -> scan.set(slowModule.scanPatch(tag, 0, 0x400)));
        transfer.start();
        // Waiting on reading makes sure the scan is midway. cancel() then runs before cancelled is
        // counted down, so the parked read resumes only after the module has been told to stop.
        reading.await();
        slowModule.cancel();
        cancelled.countDown();
        transfer.join();
        // The message takes 43 as the number of block reads in a full 0x400-byte scan; string
        // concatenation prints the array as null or as an array reference, not its contents.
        System.out.println("Cancelled during block read " + blockReads.get() + " of 43: scan gave " + scan.get());

        // A tag whose UID has no key, and a tag whose answer is tampered with.
        byte[] otherUid = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, (byte) 0xE0};
        // This tag's UID was never given to addKey, so the security object has no key for it.
        DefaultNfcRfModuleGen2 noKey = new DefaultNfcRfModuleGen2(new StubSensorTag(KEY, otherUid, patchInfo, memory), 3, security, onFailure);
        System.out.println("No key: activation " + noKey.activatePatch(tag(otherUid), (byte) 0, new byte[4], new byte[4])
                + ", scan " + noKey.scanPatch(tag(otherUid), 0, 8) + ", failures reported " + authFailures.get());
        DefaultNfcRfModuleGen2 tampered = new DefaultNfcRfModuleGen2(new StubSensorTag(KEY, UID, patchInfo, memory)
        {
            @Override
            public byte[] transceive(byte[] cmd) throws IOException
            {
                byte[] answer = super.transceive(cmd);
                // Only answers to 19-byte commands are altered, by flipping the lowest bit of
                // their last byte, so they differ from what the tag produced by a single bit.
                if (cmd.length == 19)
                {
                    answer[answer.length - 1] ^= 1;
                }
                return answer;
            }
        }, 3, security, onFailure);
        System.out.println("Tampered: streaming " + tampered.enableStreaming(tag, new byte[4], authData, address)
                + ", scan " + tampered.scanPatch(tag, 0, 8) + ", failures reported " + authFailures.get());

        // The simulated module.
        StubStaticPayloadNfcRfModule stub = new StubStaticPayloadNfcRfModule(UID, patchInfo, Arrays.copyOf(memory, 344));
        // Each failNext call arms one failure: the next call of that kind fails, and the one after
        // it works again.
        stub.failNextGetPatchInfo();
        stub.failNextScanPatch();
        // Java evaluates the concatenation left to right, so the armed failures hit the first
        // getPatchInfo and the first scanPatch, and the second call of each runs normally.
        String results = stub.getPatchInfo(tag) + " then " + hex(stub.getPatchInfo(tag)) + ", scan " + stub.scanPatch(tag, 0, 8)
                + " then " + hex(stub.scanPatch(tag, 0x13, 4)) + ", activate " + stub.activatePatch(tag, (byte) 0, null, null)
                + ", streaming " + stub.enableStreaming(tag, null, null, null);
        System.out.println("Stub module: " + results + "; calls: info " + stub.getPatchInfoCalls + ", scan " + stub.scanPatchCalls
                + ", activate " + stub.activatePatchCalls + ", streaming " + stub.enableStreamingCalls);
        try
        {
            // 340 + 8 ends at 348, past the 344-byte payload.
            stub.scanPatch(tag, 340, 8);
            System.out.println("Stub module read past the payload accepted");
        }
        catch (IllegalArgumentException e)
        {
            System.out.println("Stub module read past the payload refused: " + e.getMessage());
        }
    }
}
