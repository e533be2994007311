/*
 * Holds a single Android Context, set at construction, and returns it unchanged from a final
 * getter.
 */
package com.ericsson.watchdog.model.context;

import android.content.Context;

public class ContextModule {
    private final Context context;
    public ContextModule(Context context) {
        this.context = context;
    }

    public final Context getContext() { return this.context; }
}
