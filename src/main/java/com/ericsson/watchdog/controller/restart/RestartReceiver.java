/*
 * Reacts to any broadcast delivered to it by logging a restart and launching MainActivity.
 */
package com.ericsson.watchdog.controller.restart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ericsson.watchdog.view.MainActivity;

import logging.Logger;

public class RestartReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Logger.info("AutomaticUpdate", "Restarting...");
        final Intent activityIntent = new Intent(context, MainActivity.class);
        // Needed because the activity is started from a receiver's context, which has no task of
        // its own.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
    }
}
