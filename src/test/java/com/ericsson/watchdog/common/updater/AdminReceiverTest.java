/*
 * Broadcasts the device-admin-enabled action and checks that the app's receiver logs "Device admin
 * enabled" at INFO level under the DeviceAdmin tag.
 */
package com.ericsson.watchdog.common.updater;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdminReceiverTest {

    @Test
    public void logsWhenDeviceAdminIsEnabled() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        // The broadcast is delivered on the main looper, so it must be idled before the log is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("DeviceAdmin").stream()
                .anyMatch(l -> l.type == Log.INFO && l.msg.equals("Device admin enabled")));
    }
}
