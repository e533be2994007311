/*
 * Bundles an Android Context with an event handler in final fields, so the two can be passed
 * around as one object.
 */
package app.metrics;

import android.content.Context;

import com.ericsson.watchdog.model.event.EventHandler;

public final class CollectorContext {

    public final Context context;
    public final EventHandler eventHandler;

    public CollectorContext(Context context, EventHandler eventHandler) {
        this.context = context;
        this.eventHandler = eventHandler;
    }
}
