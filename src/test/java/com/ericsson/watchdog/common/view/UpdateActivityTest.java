/*
 * Tests the update screen's response to update-message broadcasts. Plain messages replace the
 * shown text. The message sent through sendUpdateMessage shows its text, stops further changes and
 * finishes the activity some seconds later. Destroying the screen unregisters its receiver. Each
 * broadcast is followed by idling the main looper so the receiver has run before the check.
 */
package com.ericsson.watchdog.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ericsson.watchdog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testutil.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void sendMessage(final String text) {
        // The screen's receiver listens for this action and reads the text from the "message"
        // extra.
        context.sendBroadcast(new Intent("com.ericsson.watchdog.update.message").putExtra("message", text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(final UpdateActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void plainMessageShowsTheText() {
        final UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();

        sendMessage("Downloading update");
        assertEquals("Downloading update", shown(activity));
        sendMessage("Installing update");
        assertEquals("Installing update", shown(activity));
        // Plain messages never close the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateMessageShowsTheTextAndClosesTheScreenLater() throws Exception {
        final UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();

        final long sent = System.currentTimeMillis();
        UpdateActivity.sendUpdateMessage(context, "Update done");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Update done", shown(activity));
        assertFalse(activity.isFinishing());
        // once the close is scheduled the screen takes no further message
        sendMessage("late");
        assertEquals("Update done", shown(activity));

        // Waits in real time, up to 20 s, for the scheduled close.
        AppHarness.await(20000, activity::isFinishing);
        // The close may come no earlier than 4.9 s after the message was sent.
        assertTrue(System.currentTimeMillis() - sent >= 4900);
    }

    @Test
    public void aScreenClosedWithoutTheCloseMessageDropsItsReceiver() {
        final ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class).setup();
        final Intent message = new Intent("com.ericsson.watchdog.update.message");
        // setup registered a receiver for the update action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(message));

        // Destroying the screen without the close message must still unregister its receiver.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(message));
    }
}
