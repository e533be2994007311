/*
 * Screen that shows update status text pushed to it by broadcasts and can close itself after a
 * delay. The receiver handles two actions: the plain message action replaces the text, and the
 * message-and-close action also unregisters the receiver and starts a Timer that runs
 * CloseActivityTask. closeTimer is the state shared between the receiver and onDestroy: once it is
 * set, the receiver is already unregistered, so onDestroy cancels the timer instead of
 * unregistering. sendUpdateMessage is the static entry point that sends the closing variant.
 */
package com.ericsson.watchdog.common.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ericsson.watchdog.R;

import java.util.Timer;

import org.apache.commons.lang3.StringUtils;

import appconfig.BuildConfig;
import task.CloseActivityTask;

public class UpdateActivity extends Activity {
    /**
     * Sends the message-and-close action with a fixed 5000 ms delay, so a registered update screen
     * shows the text and then schedules its own close.
     */
    public static void sendUpdateMessage(final Context context, final String text) {
        final Intent intent = new Intent();
        intent.setAction("com.ericsson.watchdog.update.messageandclose");
        intent.putExtra("message", text);
        intent.putExtra("closeDelayMs", 5000);
        context.sendBroadcast(intent);
    }

    /**
     * Set once a close is scheduled, when the receiver is already unregistered.
     */
    private Timer closeTimer;

    /**
     * With no handler given to registerReceiver, onReceive runs on the main thread, which is what
     * allows it to touch the TextView directly.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (StringUtils.equals(intent.getAction(), "com.ericsson.watchdog.update.message")) {
                final String text = intent.getStringExtra("message");
                ((TextView)findViewById(R.id.textView)).setText(text);
            } else if (StringUtils.equals(intent.getAction(), "com.ericsson.watchdog.update.messageandclose")) {
                // Unregistering first stops a second close message from creating another timer.
                // onDestroy relies on closeTimer being set to skip its own unregister, which would
                // otherwise throw for a receiver that is no longer registered.
                unregisterReceiver(this);
                final String text = intent.getStringExtra("message");
                ((TextView)findViewById(R.id.textView)).setText(text);
                // Uses 5000 ms when the extra is absent; sendUpdateMessage always supplies it.
                final int timeout = intent.getIntExtra("closeDelayMs", 5000);
                closeTimer = new Timer();
                // The Timer runs the task on its own background thread after timeout ms, for
                // example 5000 ms after this message arrives.
                closeTimer.schedule(new CloseActivityTask(UpdateActivity.this), timeout);
            }
        }
    };

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.ericsson.watchdog.update.messageandclose");
        filter.addAction("com.ericsson.watchdog.update.message");
        // RECEIVER_NOT_EXPORTED restricts the receiver to broadcasts sent from within this app.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);

        super.onCreate(savedInstanceState);
        // In fullscreen builds the status and navigation bars are hidden, and IMMERSIVE_STICKY
        // lets a swipe show them briefly before they hide again.
        if (BuildConfig.fullscreenMode) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Must come before setContentView, or the platform throws because the window is already
        // set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_activity);
    }

    /**
     * Unregisters the receiver unless a close message already did, and ends the close timer's
     * thread.
     */
    @Override
    public final void onDestroy() {
        if (closeTimer == null) {
            unregisterReceiver(receiver);
        } else {
            closeTimer.cancel();
        }
        super.onDestroy();
    }

    public static final int DEFAULT_INT = 0;
}
