/*
 * Checks, under Robolectric, that a package-replaced broadcast sent to the application ends with
 * MainActivity being started with the new-task flag set.
 */
package com.ericsson.watchdog.controller.restart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ericsson.watchdog.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestartReceiverTest {

    @Test
    public void packageReplacedStartsMainActivityInANewTask() {
        final Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // any started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();

        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The new-task flag is needed because the start comes from a receiver rather than from an
        // activity context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
