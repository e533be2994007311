/*
 * Immutable value for the four inset sides, with a shared zero constant and a conversion to the
 * platform type. Equality and hashing both use the same four fields, so equal insets always hash
 * alike.
 */
package graphics;

import java.util.Objects;

/**
 * The four inset sides in pixels, immutable; equal sides make equal insets.
 */
public final class Insets {
    /**
     * A shared all-zero instance. of(0, 0, 0, 0) still builds a new object, so compare insets with
     * equals, not ==.
     */
    public static final Insets NONE = new Insets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private Insets(final int left, final int top, final int right, final int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Insets of(final int left, final int top, final int right, final int bottom) {
        return new Insets(left, top, right, bottom);
    }

    /**
     * Copies the sides in the same order, left, top, right, bottom, into a new platform Insets.
     */
    public android.graphics.Insets toPlatformInsets() {
        return android.graphics.Insets.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Insets)) {
            return false;
        }
        final Insets insets = (Insets) obj;
        return left == insets.left && top == insets.top && right == insets.right && bottom == insets.bottom;
    }

    @Override
    public int hashCode() {
        // Built from the same four fields that equals compares, so for example two of(1, 2, 3, 4)
        // values hash alike.
        return Objects.hash(left, top, right, bottom);
    }
}
