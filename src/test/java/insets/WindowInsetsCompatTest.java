/*
 * Checks WindowInsetsCompat from the insets package against platform WindowInsets under
 * Robolectric. It covers insetInsets shrinking each side, wrapping platform insets and reading
 * them back through impl, copying with the builder, equality, and the consumed constant.
 */
package insets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import graphics.Insets;

@RunWith(RobolectricTestRunner.class)
public class WindowInsetsCompatTest {

    /**
     * Stable insets are fixed at 1, 2, 3, 4, so they can be told apart from the chosen system
     * window insets.
     */
    private static WindowInsets platform(final int left, final int top, final int right, final int bottom) {
        return new WindowInsets.Builder()
                .setSystemWindowInsets(android.graphics.Insets.of(left, top, right, bottom))
                .setStableInsets(android.graphics.Insets.of(1, 2, 3, 4)).build();
    }

    @Test
    public void insetInsetsReducesEachSideDownToZero() {
        final Insets insets = Insets.of(10, 10, 10, 10);

        // Each side is reduced and floored at zero: left 10−4 gives 6, top 10−15 clamps to 0,
        // right stays 10, and bottom 10−3 gives 7.
        assertEquals(Insets.of(6, 0, 10, 7), WindowInsetsCompat.insetInsets(insets, 4, 15, 0, 3));
        assertEquals(Insets.of(5, 5, 5, 5), WindowInsetsCompat.insetInsets(insets, 5, 5, 5, 5));
        // All-zero reductions return the same instance, not a copy.
        assertSame(insets, WindowInsetsCompat.insetInsets(insets, 0, 0, 0, 0));
        // NONE comes back as NONE itself, however large the reduction.
        assertSame(Insets.NONE, WindowInsetsCompat.insetInsets(Insets.NONE, 5, 5, 5, 5));
    }

    @Test
    public void wrapsPlatformInsetsAndBack() {
        final WindowInsets platform = platform(5, 6, 7, 8);
        final WindowInsetsCompat compat = WindowInsetsCompat.loadCompatFromWindowInsets(platform, null);

        // The wrapper hands back the very platform object it was given.
        assertSame(platform, compat.toWindowInsets());
        assertEquals(Insets.of(5, 6, 7, 8), compat.impl.getSystemInsets());
        assertEquals(Insets.of(1, 2, 3, 4), compat.impl.getStableInsets());
        assertFalse(compat.impl.isConsumed());
        // A compat built without platform insets has no platform form.
        assertNull(new WindowInsetsCompat().toWindowInsets());

        final View attached = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        assertTrue(attached.isAttachedToWindow());
        // Passing an attached view instead of null still keeps the same platform object.
        assertSame(platform, WindowInsetsCompat.loadCompatFromWindowInsets(platform, attached).toWindowInsets());

        // The builder copies both system and stable insets from an existing compat.
        final WindowInsetsCompat built = new WindowInsetsCompat.Builder(compat).build();
        assertEquals(compat.impl.getSystemInsets(), built.impl.getSystemInsets());
        assertEquals(compat.impl.getStableInsets(), built.impl.getStableInsets());
    }

    @Test
    public void equalInsetsMakeEqualCompats() {
        final WindowInsetsCompat a = new WindowInsetsCompat(platform(5, 6, 7, 8));
        final WindowInsetsCompat b = new WindowInsetsCompat(platform(5, 6, 7, 8));

        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // A change of one pixel in the bottom system inset breaks equality.
        assertNotEquals(a, new WindowInsetsCompat(platform(5, 6, 7, 9)));
        assertNotEquals(a, new WindowInsetsCompat());
        // An empty compat differs from one with insets, while two empty ones are equal.
        assertEquals(new WindowInsetsCompat(), new WindowInsetsCompat());
    }

    @Test
    public void consumedWrapsThePlatformConsumedInsets() {
        // The library's CONSUMED wraps the platform's CONSUMED instance itself.
        assertSame(WindowInsets.CONSUMED, WindowInsetsCompat.CONSUMED.toWindowInsets());
        assertTrue(WindowInsetsCompat.CONSUMED.impl.isConsumed());
        assertEquals(Insets.NONE, WindowInsetsCompat.CONSUMED.impl.getSystemInsets());
        // Wrapping the platform's CONSUMED yields a compat equal to the library's CONSUMED
        // constant.
        assertEquals(WindowInsetsCompat.CONSUMED, WindowInsetsCompat.loadCompatFromWindowInsets(WindowInsets.CONSUMED, null));
    }
}
