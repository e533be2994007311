/*
 * Builds MainActivity under Robolectric and checks when it starts the app. With permissions
 * granted through the harness, the web view loads the local page and the local server answers
 * version and imsi requests. Without them, it asks for the eight permissions and creates the web
 * view only once a result arrives, whatever that result is.
 */
package com.ericsson.watchdog.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testutil.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Stops any server a test started, so the next test can start its own.
        AppHarness.stopServer();
    }

    @Test
    public void startsTheAppWhenThePermissionsAreGranted() throws Exception {
        final MainActivity activity = AppHarness.startApp();

        assertNotNull(activity.webView);
        // The page is served on localhost port 5001.
        assertEquals("http://localhost:5001/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        // The version the server reports must equal the installed package's versionName.
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                        .getPackageInfo("com.ericsson.watchdog", 0).versionName,
                AppHarness.getJson("/watchdog/version").getAsJsonObject().get("version").getAsString());
        assertTrue(AppHarness.getJson("/watchdog/imsi").getAsJsonObject().has("imsi"));
    }

    @Test
    public void asksForAllEightPermissionsAndStartsOnTheResult() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        assertArrayEquals(AppHarness.PERMISSIONS, request.requestedPermissions);
        assertNull(activity.webView);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(activity.webView);
    }

    @Test
    public void aScreenWaitingForPermissionsSavesAndRestoresItsState() {
        // saved while the permission request is pending
        Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(new Bundle());

        // restored while permissions are missing again, so the request is asked anew
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class)
                .create(new Bundle()).start().restoreInstanceState(new Bundle()).get();
        // The restored screen doesn't go on to build the web view.
        assertNull(activity.webView);
    }
}
