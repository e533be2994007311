package widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables from the context's resources, in the context's theme.
 */
public final class DrawableManager {
    /**
     * It keeps no fields; every call goes to the given context.
     */
    private static final DrawableManager INSTANCE = new DrawableManager();

    public static DrawableManager getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(final Context context, final int id) {
        // Context.getDrawable throws Resources.NotFoundException for an id that does not exist.
        return context.getDrawable(id);
    }
}
