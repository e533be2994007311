package view;

import android.view.ContentInfo;
import android.view.View;

/**
 * Wraps and unwraps ContentPayload around the platform's View.performReceiveContent.
 */
public final class ViewContentHelper {
    /**
     * Hands the payload to the view's own receive-content handling and returns what the view did
     * not take, or null when it took everything.
     */
    public static ContentPayload performReceiveContent(final View view, final ContentPayload payload) {
        final ContentInfo remaining = view.performReceiveContent(payload.info);
        return remaining == null ? null : new ContentPayload(remaining);
    }
}
