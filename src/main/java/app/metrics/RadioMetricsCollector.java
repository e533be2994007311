/*
 * Keeps the latest radio network type, signal dBm and ASU level in atomic fields and copies them
 * into a metric on demand. The constructor starts a thread that runs SignalCallbackRegistration
 * with this collector. After that, the SignalCallback listeners write the fields and fillMetrics
 * only reads them, so before any callback fires it would copy a null type and zeros.
 */
package app.metrics;

import android.content.Context;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.room.SignalCallbackRegistration;

import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.network.NetworkType;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import content.PermissionChecker;

import logging.Logger;

/**
 * Tracks the radio type and the strongest signal level and writes them into metrics
 */
public final class RadioMetricsCollector {

    public final Context context;
    public final TelephonyManager telephonyManager;
    public final AtomicReference<NetworkType> networkType;
    public final AtomicInteger dbm;
    public final AtomicInteger asuLevel;

    public RadioMetricsCollector(Context context) {
        this.context = context;
        // "phone" is the platform's telephony service name, which is why the cast to
        // TelephonyManager holds.
        this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
        this.networkType = new AtomicReference();
        this.dbm = new AtomicInteger();
        this.asuLevel = new AtomicInteger();
        // The registration runs on a new thread, so the constructor returns before it finishes.
        Thread thread = new Thread(new SignalCallbackRegistration(this, 2));
        thread.start();
    }

    public final synchronized void fillMetrics(Metric.Builder metric) {
        long radioTime = System.currentTimeMillis();
        metric.setRadioTime(radioTime);
        // Any non-zero result counts as not granted. When READ_PHONE_STATE is missing, the
        // location check is skipped and only the radio time is written.
        if (PermissionChecker.checkPermission(this.context, "android.permission.READ_PHONE_STATE") != 0) {
            Logger.debug("RadioMetricsCollector", "Missing permissions to retrieve radio type");
        } else if (PermissionChecker.checkPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            Logger.debug("RadioMetricsCollector", "Missing permissions to retrieve radio dbm/asu");
        } else {
            // Type, dBm and ASU are written only when both permission checks pass.
            metric.setRadioType((NetworkType) this.networkType.get());
            metric.setRadioDbm(this.dbm.get());
            metric.setRadioAsu(this.asuLevel.get());
        }

    }

    public final class SignalCallback extends TelephonyCallback implements TelephonyCallback.SignalStrengthsListener,
            TelephonyCallback.DisplayInfoListener {
        public SignalCallback() {
        }

        @Override
        public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {

            // Only code 20 maps to fiveG and code 13 to fourG; every other code becomes unknown.
            int netType = telephonyDisplayInfo.getNetworkType();

            if (netType == 20) {
                RadioMetricsCollector.this.networkType.set(NetworkType.fiveG);
            } else if (netType == 13) {
                RadioMetricsCollector.this.networkType.set(NetworkType.fourG);
            } else {
                RadioMetricsCollector.this.networkType.set(NetworkType.unknown);
            }

        }

        @Override
        public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Zero means no valid reading yet, so the first valid value replaces it even when
            // negative. For example, cells at -110 and -95 dBm give -110 first, then -95, the
            // higher. With no cells, or only unavailable ones, both values stay 0.
            int dbm = 0;
            int asu = 0;
            Iterator cellStr = signalStrength.getCellSignalStrengths().iterator();

            while (cellStr.hasNext()) {
                CellSignalStrength strengthOfObj = (CellSignalStrength) cellStr.next();
                int strongestDbm = strengthOfObj.getDbm();
                int strongestAsu = strengthOfObj.getAsuLevel();
                // Integer.MAX_VALUE is the unavailable marker and the whole reading is skipped (its
                // ASU is then 99, unknown); of the valid readings the highest is kept.
                if (strongestDbm != 2147483647 && (strongestDbm > dbm || dbm == 0)) {
                    dbm = strongestDbm;
                }

                // ASU is filtered on the dBm availability check, so a reading skipped for dBm is
                // skipped for ASU too.
                if (strongestDbm != 2147483647 && (strongestAsu > asu || asu == 0)) {
                    asu = strongestAsu;
                }
            }

            // The two fields are set one after the other, each on its own, rather than as one
            // pair.
            RadioMetricsCollector.this.dbm.set(dbm);
            RadioMetricsCollector.this.asuLevel.set(asu);
        }
    }
}
