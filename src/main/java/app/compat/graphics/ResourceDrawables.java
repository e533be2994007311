/*
 * Gives a static way to load a drawable by resource id by passing the context and id straight to
 * the shared DrawableManager instance, and creates one lock object when the class loads.
 */
package app.compat.graphics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import widget.DrawableManager;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ResourceDrawables {
    public static final Object sColorStateCacheLock;

    static {
        // These instances are created while the class loads but are not kept.
        new ThreadLocal<>();
        new WeakHashMap<>(0);
        sColorStateCacheLock = new Object();
    }

    public static Drawable getDrawable(
            final Context context,
            final int id) {
        return DrawableManager.getInstance().getDrawable(context, id);
    }
}
