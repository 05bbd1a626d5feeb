/*
 * Drives several Java app classes inside a Robolectric test and prints what each gives.
 * AlarmSettingConsumer is run in its two cases. A FrameCallbackDispatcher is given two callbacks
 * and a ChoreographerDriver, then the main looper is stepped frame by frame.
 * CompositionFetchCallable fetches animations from a StaticHttpServer over a temporary folder, and
 * show casts each result and checks CompositionCache. The server is stopped before one fetch, so
 * that fetch's result cannot come from the network.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.librelink.app.database.AlarmSettingEntity;
import com.librelink.app.database.UploadDataSentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the jobs of the Java app fragments, with Robolectric as the Android host, and prints what
 * each gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFragmentsExample {

    /**
     * Only id is set; every other field keeps its default.
     */
    static AlarmSettingEntity setting(int id) {
        AlarmSettingEntity setting = new AlarmSettingEntity();
        setting.id = id;
        return setting;
    }

    @Test
    public void run() throws Exception {
        // AlarmSettingConsumer: case 0 keeps the largest setting id (a null setting changes nothing);
        // case 1 collects.
        UploadDataSentEntity sent = new UploadDataSentEntity();
        sent.maxAlarmsSettingId = 2;
        AlarmSettingConsumer maxConsumer = new AlarmSettingConsumer(0, sent);
        // Arrays.asList allows the null element, so accept is called once with null; under the
        // rule stated above, the maximum goes 2, 5, 5, 9, 9.
        Arrays.asList(setting(5), null, setting(9), setting(3)).forEach(maxConsumer);
        System.out.println("AlarmSettingConsumer settings 5, null, 9, 3 from 2: maxAlarmsSettingId " + sent.maxAlarmsSettingId);
        ItemCollector collector = new ItemCollector();
        // Case 1 is given the collector instead of an upload entity, and the printed size shows
        // how many of the two accepted items reached collector.items.
        AlarmSettingConsumer collect = new AlarmSettingConsumer(1, collector);
        collect.accept(new CollectedItem());
        collect.accept(new CollectedItem());
        System.out.println("AlarmSettingConsumer case 1 collected " + collector.items.size() + " items");

        // FrameCallbackDispatcher: callbacks added, the first frame posted through a ChoreographerDriver.
        ShadowChoreographer.setPaused(true);
        FrameCallbackDispatcher dispatcher = new FrameCallbackDispatcher();
        long start = SystemClock.uptimeMillis();
        List<String> calls = new ArrayList<>();
        // After its third frame it nulls its own slot and raises needsCompaction instead of
        // calling remove. That keeps the list's size and indices unchanged while the dispatcher is
        // walking it; the printed count of callbacks left shows when compaction happens.
        FrameCallbackDispatcher.TimedCallback every = new FrameCallbackDispatcher.TimedCallback() {
            int frames;

            public boolean onFrame(long frameTime) {
                calls.add("every@" + (frameTime - start));
                if (++frames == 3) {
                    dispatcher.callbacks.set(dispatcher.callbacks.indexOf(this), null);
                    dispatcher.needsCompaction = true;
                }
                return true;
            }
        };
        FrameCallbackDispatcher.TimedCallback delayed = new FrameCallbackDispatcher.TimedCallback() {
            public boolean onFrame(long frameTime) {
                calls.add("delayed@" + (frameTime - start));
                dispatcher.callbacks.set(dispatcher.callbacks.indexOf(this), null);
                dispatcher.needsCompaction = true;
                return true;
            }
        };
        dispatcher.callbacks.add(every);
        dispatcher.callbacks.add(delayed);
        // Due at start + 40 ms. With frames 16 ms apart, that falls between the second and third
        // frame, so the printout shows which frame first calls it.
        dispatcher.frameTimes.put(delayed, start + 40);
        dispatcher.driver = new FrameCallbackDispatcher.ChoreographerDriver(dispatcher.handle);
        // Only the first frame is posted by hand; later frames must be posted by the dispatcher,
        // which the printed mFrameScheduled field shows.
        dispatcher.driver.choreographer.postFrameCallback(dispatcher.driver.frameCallback);
        for (int frame = 1; frame <= 4; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // mFrameScheduled is a private Choreographer field, read by reflection.
            System.out.println("Frame " + frame + " at +" + (SystemClock.uptimeMillis() - start) + " ms: calls " + calls
                    + ", callbacks left " + dispatcher.callbacks.size() + ", next frame posted "
                    + ReflectionHelpers.getField(dispatcher.driver.choreographer, "mFrameScheduled"));
        }

        // A JSON and a zipped animation from the loopback server, then from the disk cache.
        Context context = RuntimeEnvironment.getApplication();
        Path folder = Files.createTempDirectory("animations");
        Files.write(folder.resolve("pulse.json"), DOCUMENT.replace("NAME", "pulse").getBytes(StandardCharsets.UTF_8));
        // The zip holds one entry, animation.json. try-with-resources closes it before the server
        // starts, since a zip is readable only once closing has written its central directory.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(folder.resolve("spin.zip").toFile()))) {
            zip.putNextEntry(new ZipEntry("animation.json"));
            zip.write(DOCUMENT.replace("NAME", "spin").getBytes(StandardCharsets.UTF_8));
        }
        StaticHttpServer server = new StaticHttpServer(folder);
        String base = server.baseUrl();
        for (String name : new String[]{"pulse.json", "spin.zip"}) {
            show("network", new CompositionFetchCallable(context, base + name, name).call(), name);
        }
        server.stop();
        // The server is down, so this result cannot come from the network; its new key means the
        // memory-cache check in show looks under a key no earlier fetch used.
        show("server stopped", new CompositionFetchCallable(context, base + "spin.zip", "spin again").call(), "spin again");
        // A new server over the same folder; its base URL is read again because it need not match
        // the stopped server's.
        server = new StaticHttpServer(folder);
        show("missing file", new CompositionFetchCallable(context, server.baseUrl() + "none.json", "none").call(), "none");
        // A null key makes show skip the memory-cache check.
        show("null key", new CompositionFetchCallable(context, server.baseUrl() + "pulse.json", null).call(), null);
        server.stop();

        // FloatFormatter is an interface that no part calls or implements.
        System.out.println("FloatFormatter is an interface only: nothing to run");
    }

    /**
     * A minimal animation document; NAME is replaced per file, and show reads it back through nm
     * to tell which document was fetched.
     */
    static final String DOCUMENT = "{\"v\":\"5.7.4\",\"nm\":\"NAME\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":64,\"h\":64,\"layers\":[]}";

    /**
     * A result with no value is taken to carry an exception, whose message is printed; the cache
     * is checked only for a non-null key, and under that exact key.
     */
    static void show(String how, Object called, String key) {
        TaskResult<?> result = (TaskResult<?>) called;
        System.out.println("Composition fetch, " + how + ": " + (result.value != null
                ? "composition \"" + ((Composition) result.value).document.optString("nm") + "\""
                : "failed, " + result.exception.getMessage())
                + (key != null ? ", in memory cache under \"" + key + "\": " + (CompositionCache.INSTANCE.cache.get(key) != null) : ""));
    }
}
