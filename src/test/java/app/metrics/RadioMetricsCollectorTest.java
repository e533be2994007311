/*
 * Checks how RadioMetricsCollector maps telephony callbacks into the radio fields of a Metric.
 * Display info picks the radio type, and signal strengths pick the dBm and ASU. The test sets
 * state on Robolectric's ShadowTelephonyManager for the collector's own TelephonyManager, idles
 * the main looper and reads a fresh Metric through fillMetrics.
 */
package app.metrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.network.NetworkType;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import testutil.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class RadioMetricsCollectorTest {

    private RadioMetricsCollector collector;
    private ShadowTelephonyManager telephony;

    @Test
    public void mapsTheTelephonyCallbacksIntoTheMetric() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The grants come before the collector is built, so they are already in place when the
        // collector registers its callback.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        collector = new RadioMetricsCollector(app);
        // The shadow of the collector's own TelephonyManager is the object the helpers below
        // drive.
        telephony = shadowOf(collector.telephonyManager);
        // SignalCallbackRegistration registers the callback from the collector's own thread
        AppHarness.await(10_000, () -> telephony.getLastTelephonyCallback() != null);

        assertEquals(NetworkType.fiveG, radio(TelephonyManager.NETWORK_TYPE_NR).getRadioType());
        assertEquals(NetworkType.fourG, radio(TelephonyManager.NETWORK_TYPE_LTE).getRadioType());
        // UMTS is neither NR nor LTE, so it maps to unknown.
        assertEquals(NetworkType.unknown, radio(TelephonyManager.NETWORK_TYPE_UMTS).getRadioType());

        // the strongest valid reading wins: NR at -95 dBm (ASU 45) over LTE at -110 dBm
        Metric metric = radio(lte(-110, -70), nr(-95));
        assertEquals(Integer.valueOf(-95), metric.getRadioDbm());
        assertEquals(Integer.valueOf(45), metric.getRadioAsu());
        // an LTE cell without RSRP reads dBm unavailable and ASU 99 (unknown): the reading is skipped
        metric = radio(lte(CellInfo.UNAVAILABLE, -70), nr(-120));
        // The skipped LTE reading leaves NR at -120 dBm, giving ASU 20; both NR cases fit ASU =
        // dBm + 140 (-95 + 140 = 45, -120 + 140 = 20).
        assertEquals(Integer.valueOf(-120), metric.getRadioDbm());
        assertEquals(Integer.valueOf(20), metric.getRadioAsu());
        // no valid reading at all: back to zero
        metric = radio();
        assertEquals(Integer.valueOf(0), metric.getRadioDbm());
        assertEquals(Integer.valueOf(0), metric.getRadioAsu());
    }

    private Metric radio(final int networkType) {
        // Each call replaces the display info with the given network type and an override of 0,
        // then reads the metric.
        telephony.setTelephonyDisplayInfo(ShadowTelephonyManager.createTelephonyDisplayInfo(networkType, 0));
        return fill();
    }

    private Metric radio(final CellSignalStrength... cells) {
        // Called with no cells, this builds a SignalStrength with an empty list, which is the
        // no-reading case.
        final SignalStrength strength = SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Arrays.asList(cells)).build();
        telephony.setSignalStrength(strength);
        return fill();
    }

    private Metric fill() {
        // Idling runs any work pending on the main looper, so the metric reflects the state that
        // was just set.
        shadowOf(Looper.getMainLooper()).idle();
        final Metric.Builder builder = new Metric.Builder();
        // fillMetrics writes into a new builder each time, so no value carries over from an
        // earlier read.
        collector.fillMetrics(builder);
        return builder.build();
    }

    private static CellSignalStrength lte(final int rsrp, final int rssi) {
        return CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRssi(rssi).build();
    }

    private static CellSignalStrength nr(final int ssRsrp) {
        return CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(ssRsrp).build();
    }
}
