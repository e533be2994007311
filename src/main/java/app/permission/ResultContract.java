package app.permission;

import android.content.Intent;

/**
 * Turns the result an activity returned into a value.
 */
public abstract class ResultContract {
    /**
     * Implementations must handle a null intent, which an activity may return.
     */
    public abstract Object parseResult(Intent intent, int resultCode);
}
