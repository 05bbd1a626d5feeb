/*
 * FrameCallbackDispatcher is driven by hand under a paused Robolectric Choreographer. The test
 * fills its callbacks list and frameTimes map directly, posts the driver's first frame callback,
 * and then advances the main looper one 16 ms frame at a time. It checks four things: every
 * callback receives the frame time; a callback with an entry in frameTimes waits until that time
 * has passed; null slots are dropped once needsCompaction is set; and the driver stops scheduling
 * frames when no callbacks remain.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameCallbackDispatcherTest {

    static void frame() {
        // With the Choreographer paused, idling the looper 16 ms runs exactly one frame, so the
        // frame times seen are t+16, t+32 and so on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void runsEachFrameAfterDelaysCompactsAndStops() {
        ShadowChoreographer.setPaused(true);
        FrameCallbackDispatcher dispatcher = new FrameCallbackDispatcher();
        long t = SystemClock.uptimeMillis();
        List<Long> every = new ArrayList<>();
        List<Long> delayed = new ArrayList<>();
        FrameCallbackDispatcher.TimedCallback late = delayed::add;
        dispatcher.callbacks.add(every::add);
        dispatcher.callbacks.add(late);
        // late may run only from t+20, so it skips the frame at t+16 and first runs at t+32.
        dispatcher.frameTimes.put(late, t + 20);
        dispatcher.driver = new FrameCallbackDispatcher.ChoreographerDriver(dispatcher.handle);
        // Only the first frame is posted here; the second call to every shows the dispatcher
        // reposts its own callback each frame.
        dispatcher.driver.choreographer.postFrameCallback(dispatcher.driver.frameCallback);
        frame();
        frame();
        assertEquals(List.of(t + 16, t + 32), every);
        assertEquals(List.of(t + 32), delayed);

        // The null slot must be skipped, so every stays at two calls, and then removed, leaving
        // late alone.
        dispatcher.callbacks.set(0, null);
        dispatcher.needsCompaction = true;
        frame();
        assertEquals(2, every.size());
        assertEquals(List.of(late), dispatcher.callbacks);

        dispatcher.callbacks.set(0, null);
        dispatcher.needsCompaction = true;
        frame();
        assertEquals(0, dispatcher.callbacks.size());
        // Once the list is empty no further frame may be requested; mFrameScheduled is the
        // Choreographer's private flag, read by reflection.
        assertEquals(false, ReflectionHelpers.getField(dispatcher.driver.choreographer, "mFrameScheduled"));
    }
}
