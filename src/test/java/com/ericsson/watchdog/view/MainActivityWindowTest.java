/*
 * Checks MainActivity's window behaviour under Robolectric. With both GPS and network location
 * providers off, a dialog leads to the location settings; with either on, no dialog shows, even
 * after a pause and resume. The window keeps the screen on, turns it on, shows over the lock
 * screen and hides the system bars. Provider state is set on the shadow location manager before
 * the activity is built.
 */
package com.ericsson.watchdog.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowInsets;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Built without the permissions, so that MainActivity doesn't start the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityWindowTest {

    /**
     * Shadow of the application's location manager, through which each test sets which providers
     * are enabled.
     */
    private final ShadowLocationManager locations = shadowOf((LocationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));

    private void providers(final boolean gps, final boolean network) {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
    }

    @Test
    public void withLocationOffAsksToOpenTheLocationSettings() {
        providers(false, false);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's exact text is checked, so rewording it breaks this test.
        assertEquals("Location services needs to be enabled to run this app",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click is handled through the main looper, so the looper is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withEitherProviderOnShowsNoDialog() {
        providers(true, false);
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        providers(false, true);
        // Resuming runs the activity again with only the network provider on, and still no dialog
        // appears.
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void keepsTheScreenOnAboveTheLockScreenWithTheSystemBarsHidden() {
        providers(true, true);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // No web view, which confirms the permissions weren't granted, so these window settings
        // don't depend on the app starting.
        assertNull(activity.webView);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(shadowOf(activity).getTurnScreenOn());
        assertTrue(shadowOf(activity).getShowWhenLocked());
        // Zero after masking means no system bar type was requested to be visible.
        assertEquals(0, activity.getWindow().getDecorView().getWindowInsetsController().getRequestedVisibleTypes()
                & WindowInsets.Type.systemBars());
    }
}
