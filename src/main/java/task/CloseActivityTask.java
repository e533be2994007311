package task;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Finishes the activity on its UI thread when the timer fires.
 */
public final class CloseActivityTask extends TimerTask {
    public final Activity activity;

    public CloseActivityTask(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // TimerTask.run is called on the Timer's thread, so finish is posted to the UI thread.
        activity.runOnUiThread(activity::finish);
    }
}
