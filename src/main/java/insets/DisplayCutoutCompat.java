/*
 * Value wrapper whose equality and hash follow the wrapped platform cutout, and it may wrap null.
 */
package insets;

import android.view.DisplayCutout;

import java.util.Objects;

/**
 * Wraps a platform DisplayCutout; two wrappers are equal when their cutouts are.
 */
public final class DisplayCutoutCompat {
    public final DisplayCutout displayCutout;

    public DisplayCutoutCompat(final DisplayCutout displayCutout) {
        this.displayCutout = displayCutout;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayCutoutCompat)) {
            return false;
        }
        // Objects.equals copes with null, so two wrappers around null are equal.
        return Objects.equals(displayCutout, ((DisplayCutoutCompat) obj).displayCutout);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null cutout, which matches equals treating null wrappers as equal.
        return Objects.hashCode(displayCutout);
    }
}
