package support;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lets the paused main looper (and its clock) run while the app's background threads work. */
public final class Wait {
    private Wait() {
    }

    /** Idles the main looper, 100 ms of its clock at a time, until the condition holds (at most about 10 s). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.call());
    }
}
