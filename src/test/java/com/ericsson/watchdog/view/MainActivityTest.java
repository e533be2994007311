package com.ericsson.watchdog.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_PHONE_STATE};

    /** GET on the app's own server; returns the status code and the body. */
    static Object[] get(final String path) throws Exception {
        final HttpURLConnection connection =
                (HttpURLConnection) new URL("http://127.0.0.1:5001" + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        final int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new Object[]{code, new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    static JsonObject getJson(final String path) throws Exception {
        final Object[] response = get(path);
        assertEquals("status of " + path + ": " + response[1], 200, response[0]);
        return JsonParser.parseString((String) response[1]).getAsJsonObject();
    }

    @Test
    public void startsTheAppWhenThePermissionsAreGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.webView);
        assertEquals("http://localhost:5001/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                        .getPackageInfo("com.ericsson.watchdog", 0).versionName,
                getJson("/watchdog/version").get("version").getAsString());
        assertTrue(getJson("/watchdog/imsi").has("imsi"));
    }

    @Test
    public void asksForAllEightPermissionsAndStartsOnTheResult() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertNull(activity.webView);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(activity.webView);
    }
}
