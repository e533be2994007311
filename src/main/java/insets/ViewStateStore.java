package insets;

import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

/**
 * Per-view state, held weakly so a view that is gone drops its entry.
 */
public final class ViewStateStore {
    /**
     * WeakHashMap is not synchronized; callers must keep access on one thread or lock around it.
     */
    public static final WeakHashMap<View, ViewInfo> viewInfos = new WeakHashMap<>();

    public static final class Helper {
        /**
         * The insets the view's window dispatched to its root, or null when the view is not
         * attached.
         */
        public static WindowInsetsCompat getRootWindowInsets(final View view) {
            final WindowInsets rootInsets = view.getRootWindowInsets();
            // The platform object is wrapped afresh on each call.
            return rootInsets == null ? null : new WindowInsetsCompat(rootInsets);
        }
    }
}
