/*
 * Checks that IntervalJob keeps running its task every 50 ms after a run throws, whether the
 * throwable is an exception or an Error, and that stop() ends the schedule.
 */
package app.interval;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntervalJobTest {

    @Test
    public void keepsItsScheduleAfterARunThrowsUntilStopped() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch fourRuns = new CountDownLatch(4);
        final IntervalJob job = new IntervalJob(50L) {
            @Override
            public void run() {
                runs.incrementAndGet();
                fourRuns.countDown();
                // The first run throws an IllegalStateException and the second an AssertionError,
                // so reaching four runs shows that the schedule survived both.
                if (runs.get() == 1) {
                    throw new IllegalStateException("first run fails");
                } else if (runs.get() == 2) {
                    throw new AssertionError("second run fails too");
                }
            }
        };
        job.start();
        assertTrue(fourRuns.await(10, TimeUnit.SECONDS));
        job.stop();
        final int stopped = runs.get();
        // 300 ms is room for about six more 50 ms periods, so a job that kept running would exceed
        // the one allowed extra run.
        Thread.sleep(300);
        // at most a run already under way when stop came
        assertTrue(runs.get() <= stopped + 1);
    }
}
