/*
 * Device-admin receiver that keeps the platform's default handling and also writes an info log
 * entry each time device administration is enabled for the app.
 */
package com.ericsson.watchdog.common.updater;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public final void onEnabled(final Context context, final Intent intent) {
        super.onEnabled(context, intent);
        Logger.info("DeviceAdmin", "Device admin enabled");
    }

}
