// Stand-in for the activity-result holder of androidx.activity (not available here): the data
// intent and result code an activity returned.
package androidx.activity.result;

import android.content.Intent;

/**
 * Public fields here; androidx's class exposes getResultCode and getData instead.
 */
public final class ActivityResult {
    public final Intent intent;
    public final int resultCode;

    public ActivityResult(final Intent intent, final int resultCode) {
        this.intent = intent;
        this.resultCode = resultCode;
    }
}
