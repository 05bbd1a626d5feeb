/*
 * Runs registered TimedCallbacks once per display frame through the Choreographer, re-posting its
 * frame callback while any callbacks remain. threadInstance is a ThreadLocal, so each thread can
 * hold its own dispatcher. DispatcherHandle lets a driver reach its dispatcher. frameTimes holds,
 * per callback, a time until which that callback is skipped. Null slots in callbacks are passed
 * over during a frame and, when needsCompaction is set, removed after the pass.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

public final class FrameCallbackDispatcher {

    public interface TimedCallback {
        public abstract boolean onFrame(long frameTime);
    }

    public final class DispatcherHandle {

        final FrameCallbackDispatcher dispatcher = FrameCallbackDispatcher.this;

        public DispatcherHandle() {
        }
    }

    public abstract static class DriverBase {
        public final DispatcherHandle handle;

        public DriverBase(DispatcherHandle handle) {
            this.handle = handle;
        }
    }

    public static final class ChoreographerDriver extends DriverBase {
        public final Choreographer choreographer;

        public final Choreographer.FrameCallback frameCallback;

        public ChoreographerDriver(final DispatcherHandle handle) {
            super(handle);
            this.choreographer = Choreographer.getInstance();
            this.frameCallback = new Choreographer.FrameCallback() {
                public void doFrame(long frameTimeNanos) {
                    FrameCallbackDispatcher dispatcher = handle.dispatcher;
                    // Frame time comes from uptimeMillis rather than the Choreographer's
                    // nanosecond argument, so callbacks get milliseconds on the same clock that
                    // frameTimes entries are compared against.
                    dispatcher.lastFrameTime = SystemClock.uptimeMillis();
                    long frameTime = dispatcher.lastFrameTime;
                    long currentFrameTime = SystemClock.uptimeMillis();
                    // size() is read again on each pass, so callbacks appended during the loop
                    // also run in this frame.
                    for (int index = 0; index < dispatcher.callbacks.size(); index++) {
                        TimedCallback callback = dispatcher.callbacks.get(index);
                        if (callback == null)
                            continue;
                        boolean shouldCall = true;
                        // A callback whose stored time is at or after now is skipped this frame.
                        // E.g. with a stored 1000, now 990 skips it; now 1001 removes the entry
                        // and calls it, so each stored delay is checked until it passes and then
                        // dropped.
                        Long cacheFrameTime = dispatcher.frameTimes.getOrDefault(callback, null);
                        if (cacheFrameTime != null) {
                            if (cacheFrameTime >= currentFrameTime) {
                                shouldCall = false;
                            } else {
                                dispatcher.frameTimes.remove(callback);
                            }
                        }
                        if (shouldCall)
                            callback.onFrame(frameTime);
                    }
                    if (dispatcher.needsCompaction) {
                        // Compaction walks backwards, so removing a slot does not shift the slots
                        // still to be checked.
                        int index = dispatcher.callbacks.size();
                        while (--index >= 0) {
                            if (dispatcher.callbacks.get(index) == null) {
                                dispatcher.callbacks.remove(index);
                            }
                        }
                        dispatcher.needsCompaction = false;
                    }
                    // The next frame is requested only while callbacks remain, so an empty
                    // dispatcher stops posting. A driver is created on demand if none exists.
                    if (dispatcher.callbacks.size() > 0) {
                        if (dispatcher.driver == null) {
                            dispatcher.driver = new ChoreographerDriver(dispatcher.handle);
                        }
                        dispatcher.driver.choreographer.postFrameCallback(dispatcher.driver.frameCallback);
                    }
                }
            };
        }
    }

    public static final ThreadLocal<FrameCallbackDispatcher> threadInstance = new ThreadLocal<>();

    public ChoreographerDriver driver;
    public final ArrayBackedMap<TimedCallback, Long> frameTimes;
    public final ArrayList<TimedCallback> callbacks;
    public final DispatcherHandle handle;
    public long lastFrameTime;
    public boolean needsCompaction;

    public FrameCallbackDispatcher() {
        this.frameTimes = new ArrayBackedMap<>();
        this.callbacks = new ArrayList<>();
        this.handle = new DispatcherHandle();
        this.lastFrameTime = 0L;
    }

}
