/*
 * A dialog button listener that opens the system location settings screen through the activity it
 * was built with.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system location settings from the given activity.
 */
public final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public OpenLocationSettingsListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The button index is ignored, so every button this listener is attached to opens the
        // settings screen.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
