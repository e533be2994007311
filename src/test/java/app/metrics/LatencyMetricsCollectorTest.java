package app.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.watchdog.model.event.EventHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.ping.icmp.Pinger;

import org.apache.commons.lang3.tuple.Triple;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LatencyMetricsCollectorTest.ShadowPinger.class, instrumentedPackages = "net.ping.icmp")
public class LatencyMetricsCollectorTest {

    /**
     * Echo probes without a network: by sequence, 1 -> 300 us, 2 -> 100 us, 0 -> no reply (mod 3),
     * or the fixed latency when one is set (-1: every probe fails). Also used by DeviceMetricsJobTest.
     */
    @Implements(Pinger.class)
    public static class ShadowPinger {
        /**
         * 0 selects the per-sequence table; it is static, so each test sets it before probing.
         */
        public static volatile long latency;
        /**
         * Entries are "host#sequence"; a set collapses repeats, so it shows which sequences were
         * used, not how often.
         */
        public static final Set<String> probes = ConcurrentHashMap.newKeySet();

        @Implementation
        public static long ping(final int timeoutMs, final int sequence, final String host) throws IOException {
            probes.add(host + "#" + sequence);
            final long reply = latency != 0 ? latency : new long[]{-1, 300, 100}[sequence % 3];
            if (reply < 0) {
                throw new IOException("no reply");
            }
            return reply;
        }
    }

    @Test
    public void reducesTheProbesByModeAndCountsRounds() throws Exception {
        final LatencyMetricsCollector collector = new LatencyMetricsCollector(new EventHandler(null));
        ShadowPinger.latency = 0;
        // three probes per round (sequences 1, 2, 3): 300 us, 100 us and one without reply;
        // the counts are the host's running totals of rounds with / without any reply
        assertEquals(Triple.of(100L, 1, 0), collector.measureLatency("127.0.0.1"));
        setMode(collector, 1);
        // Mode 1 yields 200, halfway between the two replies; the lost probe does not pull it
        // down.
        assertEquals(Triple.of(200L, 2, 0), collector.measureLatency("127.0.0.1"));
        setMode(collector, 2);
        // Mode 2 keeps the worst reply, 300.
        assertEquals(Triple.of(300L, 3, 0), collector.measureLatency("127.0.0.1"));
        ShadowPinger.latency = -1;
        // Every probe fails: no latency, the reply count stays 3 and the no-reply count becomes 1.
        assertEquals(Triple.of(null, 3, 1), collector.measureLatency("127.0.0.1"));
        // an empty host is not probed and counts nothing
        ShadowPinger.probes.clear();
        assertEquals(Triple.of(null, null, null), collector.measureLatency(""));
        assertTrue(ShadowPinger.probes.isEmpty());
    }

    @Test
    public void keepsASequencePerHostThatWrapsAfter65000() {
        final LatencyMetricsCollector collector = new LatencyMetricsCollector(new EventHandler(null));
        ShadowPinger.probes.clear();
        // 64999 is the last value used, so the next probe is 65000 and the two after it wrap to 1
        // and 2.
        collector.sequenceNumbers.put("127.0.0.1", new AtomicInteger(64999));
        collector.measureLatency("127.0.0.1");
        // A new host starts its own sequence at 1, unaffected by the other host's counter.
        collector.measureLatency("localhost");
        assertEquals(new HashSet<>(Arrays.asList("127.0.0.1#65000", "127.0.0.1#1", "127.0.0.1#2",
                "localhost#1", "localhost#2", "localhost#3")), ShadowPinger.probes);
    }

    private static void setMode(final LatencyMetricsCollector collector, final int mode) throws Exception {
        // the mode comes from a BaseConfig constant (best); the other modes are set by hand
        final java.lang.reflect.Field field = LatencyMetricsCollector.class.getField("calculationMode");
        field.setAccessible(true);
        // The round counts carry on across mode changes, as the 2 and 3 in the later assertions
        // show.
        field.set(collector, new CalculationMode(collector, mode));
    }
}
