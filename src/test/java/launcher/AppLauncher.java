package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testutil.AppHarness;

/**
 * Starts the app with Robolectric as its Android host, the way a user would: the permissions are
 * granted, MainActivity is built through its lifecycle, and the main looper is idled with the clock
 * following real time, until stopped or for -Dwatchdog.runSeconds. Run by start.sh, not by the
 * normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws InterruptedException {
        // Android log output goes to stdout, so the app's logging shows in the console.
        ShadowLog.stream = System.out;
        AppHarness.startApp();
        System.out.println("Watchdog serving on http://localhost:5001/index.html");

        final long seconds = Long.getLong("watchdog.runSeconds", 0L);
        // An unset or zero runSeconds runs until the process is stopped; 30 ends 30000 ms from
        // now.
        final long end = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : Long.MAX_VALUE;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            final long now = System.currentTimeMillis();
            // The looper advances by exactly the wall time since the last pass, so the app's
            // timers fire on a real-time schedule.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }
}
