/*
 * Wraps a platform WindowInsets so callers can read system, stable and cutout insets and the round
 * and consumed flags through one Impl object, and can derive trimmed or partly consumed copies.
 * The Impl classes form a chain (Impl, Impl20, Impl21, Impl28, Impl30, Impl33), and each one
 * overrides the getters it can answer from the wrapped platformInsets. Every instance built from a
 * WindowInsets gets Impl33, while the no-argument constructor gets the base Impl, which reports
 * nothing. Derived copies go back through loadCompatFromWindowInsets, and BuilderImpl29 turns
 * compat Insets into a new platform WindowInsets through WindowInsets.Builder.
 */
package insets;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

import graphics.Insets;

public final class WindowInsetsCompat {
    public final Impl impl;
    /**
     * Shares the Impl33 instance that wraps WindowInsets.CONSUMED.
     */
    public static final WindowInsetsCompat CONSUMED = Impl33.CONSUMED;

    /**
     * Shrinks each side by the matching amount, clamps at zero, and returns the same instance when
     * no side changes. Example: (10, 20, 0, 5) inset by (4, 30, 2, 5) gives (6, 0, 0, 0), while
     * (0, 0, 0, 0) inset by any non-negative amounts comes back as the same object. A negative
     * amount grows that side.
     */
    public static Insets insetInsets(Insets insets, int intValue, int intValue2, int intValue3, int intValue4) {
        int max = Math.max(0, insets.left - intValue);
        int max2 = Math.max(0, insets.top - intValue2);
        int max3 = Math.max(0, insets.right - intValue3);
        int max4 = Math.max(0, insets.bottom - intValue4);
        return (max == insets.left && max2 == insets.top && max3 == insets.right && max4 == insets.bottom) ? insets : Insets.of(max, max2, max3, max4);
    }

    /**
     * Throws NullPointerException when windowInsets is null. Root insets and the root view are
     * passed on only when the view is non-null and attached. With Impl33 both setters are no-ops,
     * so the result depends on windowInsets alone.
     */
    public static WindowInsetsCompat loadCompatFromWindowInsets(WindowInsets windowInsets, View view) {
        WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat(Objects.requireNonNull(windowInsets));
        if (view != null && view.isAttachedToWindow()) {
            WeakHashMap<View, ViewInfo> viewInfos = ViewStateStore.viewInfos;
            WindowInsetsCompat rootWindowInsets = ViewStateStore.Helper.getRootWindowInsets(view);
            Impl impl = windowInsetsCompat.impl;
            impl.setRootWindowInsets(rootWindowInsets);
            impl.setRootView(view.getRootView());
        }
        return windowInsetsCompat;
    }

    /**
     * Base implementation that reports no insets, no cutout, not round and not consumed. It backs
     * instances made by the no-argument constructor, and subclasses override these defaults.
     */
    public static class Impl {
        // Insets with everything consumed, returned by the default inset()
        public static final WindowInsetsCompat EMPTY = new Builder().build().impl.getHost().impl.getPlatformInsets().impl.getStableHost();
        /**
         * The compat object that owns this Impl; the base getHost, getPlatformInsets and
         * getStableHost return it unchanged.
         */
        public final WindowInsetsCompat host;

        public Impl(WindowInsetsCompat windowInsetsCompat) {
            this.host = windowInsetsCompat;
        }

        public WindowInsetsCompat getHost() {
            return this.host;
        }

        public WindowInsetsCompat getPlatformInsets() {
            return this.host;
        }

        public WindowInsetsCompat getStableHost() {
            return this.host;
        }

        public void setRootView(View view) {
        }

        public void setRootWindowInsets(WindowInsetsCompat windowInsetsCompat) {
        }

        public DisplayCutoutCompat getDisplayCutout() {
            return null;
        }

        public Insets getStableInsets() {
            return Insets.NONE;
        }

        public Insets getSystemInsets() {
            return Insets.NONE;
        }

        /**
         * Ignores the amounts; Impl20 and Impl30 compute real results.
         */
        public WindowInsetsCompat inset(int intValue, int intValue2, int intValue3, int intValue4) {
            return EMPTY;
        }

        public boolean isConsumed() {
            return false;
        }

        public boolean isRound() {
            return false;
        }

        public void setBoundingRects(Insets[] insetsArr) {
        }

        /**
         * Two Impls are equal when the round and consumed flags, system insets, stable insets and
         * cutout all match by value. It calls the getters so subclass overrides take part, and
         * hashCode hashes the same five values so equal objects hash alike.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Impl)) {
                return false;
            }
            Impl impl = (Impl) obj;
            return isRound() == impl.isRound() && isConsumed() == impl.isConsumed() && Objects.equals(getSystemInsets(), impl.getSystemInsets()) && Objects.equals(getStableInsets(), impl.getStableInsets()) && Objects.equals(getDisplayCutout(), impl.getDisplayCutout());
        }

        @Override
        public int hashCode() {
            return Objects.hash(new Object[]{Boolean.valueOf(isRound()), Boolean.valueOf(isConsumed()), getSystemInsets(), getStableInsets(), getDisplayCutout()});
        }
    }

    public static class Impl20 extends Impl {
        public final WindowInsets platformInsets;
        public Insets systemInsets = null;
        public Insets visibleInsets;

        public Impl20(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
            super(windowInsetsCompat);
            this.platformInsets = windowInsets;
        }

        /**
         * Reads the four system window insets from platformInsets once and caches them;
         * platformInsets is final, so the cache stays valid.
         */
        @Override
        public final Insets getSystemInsets() {
            if (this.systemInsets == null) {
                this.systemInsets = Insets.of(this.platformInsets.getSystemWindowInsetLeft(), this.platformInsets.getSystemWindowInsetTop(), this.platformInsets.getSystemWindowInsetRight(), this.platformInsets.getSystemWindowInsetBottom());
            }
            return this.systemInsets;
        }

        /**
         * Copies platformInsets into a builder, then replaces the system and stable insets with
         * versions shrunk by insetInsets. For example, system insets (0, 48, 0, 96) inset by (0,
         * 24, 0, 24) become (0, 24, 0, 72). Impl30 overrides this, so Impl33 instances take the
         * platform inset path instead.
         */
        @Override
        public WindowInsetsCompat inset(int i, int i2, int i3, int i4) {
            WindowInsetsCompat wrapped = loadCompatFromWindowInsets(this.platformInsets, null);
            BuilderImpl builderImpl = new Builder(wrapped);
            builderImpl.setSystemWindowInsets(WindowInsetsCompat.insetInsets(getSystemInsets(), i, i2, i3, i4));
            builderImpl.setStableInsets(WindowInsetsCompat.insetInsets(getStableInsets(), i, i2, i3, i4));
            return builderImpl.build();
        }

        @Override
        public boolean isRound() {
            return this.platformInsets.isRound();
        }

        @Override
        public void setBoundingRects(Insets[] insetsArr) {
        }

        @Override
        public void setRootWindowInsets(WindowInsetsCompat windowInsetsCompat) {
        }

        /**
         * Always throws UnsupportedOperationException.
         */
        private Insets getVisibleInsetsUnsupported(View view) {
            throw new UnsupportedOperationException("getVisibleInsets() should not be called on API >= 30. Use WindowInsets.isVisible() instead.");
        }

        /**
         * Impl33 replaces this with a no-op, so instances made by loadCompatFromWindowInsets never
         * reach the throwing helper.
         */
        @Override
        public void setRootView(View view) {
            Insets visibleInsetsUnsupported = getVisibleInsetsUnsupported(view);
            if (visibleInsetsUnsupported == null) {
                visibleInsetsUnsupported = Insets.NONE;
            }
            setVisibleInsets(visibleInsetsUnsupported);
        }

        @Override
        public boolean equals(Object obj) {
            if (!super.equals(obj)) {
                return false;
            }
            return Objects.equals(this.visibleInsets, ((Impl20) obj).visibleInsets);
        }

        public void setVisibleInsets(Insets visibleInsets) {
            this.visibleInsets = visibleInsets;
        }
    }

    public static class Impl21 extends Impl20 {
        /**
         * Lazily filled cache for getStableInsets, the same as systemInsets.
         */
        public Insets stableInsets = null;

        public Impl21(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
            super(windowInsetsCompat, windowInsets);
        }

        /**
         * Wraps a copy of the platform insets with the stable insets consumed; no view is passed,
         * so no root data is attached.
         */
        @Override
        public WindowInsetsCompat getPlatformInsets() {
            return loadCompatFromWindowInsets(this.platformInsets.consumeStableInsets(), null);
        }

        /**
         * Wraps a copy with the system window insets consumed; EMPTY uses this as its last step.
         */
        @Override
        public WindowInsetsCompat getStableHost() {
            return loadCompatFromWindowInsets(this.platformInsets.consumeSystemWindowInsets(), null);
        }

        @Override
        public final Insets getStableInsets() {
            if (this.stableInsets == null) {
                this.stableInsets = Insets.of(this.platformInsets.getStableInsetLeft(), this.platformInsets.getStableInsetTop(), this.platformInsets.getStableInsetRight(), this.platformInsets.getStableInsetBottom());
            }
            return this.stableInsets;
        }

        @Override
        public boolean isConsumed() {
            return this.platformInsets.isConsumed();
        }
    }

    public static class Impl28 extends Impl21 {
        public Impl28(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
            super(windowInsetsCompat, windowInsets);
        }

        @Override
        public WindowInsetsCompat getHost() {
            // Wraps a copy with the display cutout consumed.
            return loadCompatFromWindowInsets(this.platformInsets.consumeDisplayCutout(), null);
        }

        @Override
        public DisplayCutoutCompat getDisplayCutout() {
            DisplayCutout displayCutout = this.platformInsets.getDisplayCutout();
            // Null when the platform reports no cutout, which Impl.equals handles through
            // Objects.equals.
            return displayCutout == null ? null : new DisplayCutoutCompat(displayCutout);
        }

        /**
         * Compares only the wrapped platform insets and visibleInsets, so two Impl28 objects over
         * equal WindowInsets are equal. hashCode uses platformInsets alone, which keeps it
         * consistent with this.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Impl28)) {
                return false;
            }
            Impl28 i = (Impl28) obj;
            return Objects.equals(platformInsets, i.platformInsets) && Objects.equals(visibleInsets, i.visibleInsets);
        }

        @Override
        public int hashCode() {
            return platformInsets.hashCode();
        }
    }

    /**
     * Base builder: build and both setters throw NullPointerException via throw null, so the
     * working behaviour comes from overrides such as BuilderImpl29. The one-argument constructor
     * ignores its argument.
     */
    public static class BuilderImpl {
        public BuilderImpl() {
            this(new WindowInsetsCompat());
        }

        public BuilderImpl(WindowInsetsCompat windowInsetsCompat) {
        }

        public WindowInsetsCompat build() {
            throw null;
        }

        public final void finishBuild() {
        }

        public void setStableInsets(Insets insets) {
            throw null;
        }

        public void setSystemWindowInsets(Insets insets) {
            throw null;
        }
    }

    public static class BuilderImpl29 extends BuilderImpl {
        public final WindowInsets.Builder platformBuilder;

        public BuilderImpl29() {
            this.platformBuilder = new WindowInsets.Builder();
        }

        /**
         * Builds the platform insets and wraps them with no view, then passes null bounding rects,
         * which Impl20's override ignores.
         */
        @Override
        public WindowInsetsCompat build() {
            finishBuild();
            WindowInsetsCompat wrapped = loadCompatFromWindowInsets(this.platformBuilder.build(), null);
            wrapped.impl.setBoundingRects(null);
            return wrapped;
        }

        @Override
        public void setStableInsets(Insets insets) {
            // Converts through toPlatformInsets because WindowInsets.Builder takes platform
            // Insets.
            this.platformBuilder.setStableInsets(insets.toPlatformInsets());
        }

        @Override
        public void setSystemWindowInsets(Insets insets) {
            this.platformBuilder.setSystemWindowInsets(insets.toPlatformInsets());
        }

        /**
         * Starts from a copy of the source's platform insets, or from empty when the source holds
         * a base Impl and toWindowInsets returns null. The implicit super() still runs
         * BuilderImpl's no-argument constructor.
         */
        public BuilderImpl29(WindowInsetsCompat windowInsetsCompat) {
            WindowInsets.Builder builder;
            WindowInsets wrapped = windowInsetsCompat.toWindowInsets();
            if (wrapped != null) {
                builder = new WindowInsets.Builder(wrapped);
            } else {
                builder = new WindowInsets.Builder();
            }
            this.platformBuilder = builder;
        }
    }

    public static class Impl30 extends Impl28 {
        public Impl30(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
            super(windowInsetsCompat, windowInsets);
        }

        /**
         * Lets the platform shrink every inset type, then rewraps the result without a view.
         */
        @Override
        public WindowInsetsCompat inset(int i, int i2, int i3, int i4) {
            return loadCompatFromWindowInsets(this.platformInsets.inset(i, i2, i3, i4), null);
        }
    }

    public static final class Builder extends BuilderImpl29 {
        public Builder() {
        }

        public Builder(WindowInsetsCompat windowInsetsCompat) {
            super(windowInsetsCompat);
        }
    }

    public static final class Impl33 extends Impl30 {
        public static final WindowInsetsCompat CONSUMED = loadCompatFromWindowInsets(WindowInsets.CONSUMED, null);

        public Impl33(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
            super(windowInsetsCompat, windowInsets);
        }

        /**
         * No-op, so loadCompatFromWindowInsets never enters Impl20's throwing visible-insets path.
         */
        @Override
        public final void setRootView(View view) {
        }
    }

    public WindowInsetsCompat() {
        this.impl = new Impl(this);
    }

    /**
     * Always picks Impl33, with no check of the running platform version.
     */
    public WindowInsetsCompat(WindowInsets windowInsets) {
        this.impl = new Impl33(this, windowInsets);
    }

    /**
     * Equality is delegated to the Impl, so the result depends on which Impl class each side
     * holds.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsCompat)) {
            return false;
        }
        return Objects.equals(this.impl, ((WindowInsetsCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        Impl impl = this.impl;
        if (impl == null) {
            return 0;
        }
        return impl.hashCode();
    }

    /**
     * Only Impl20 and its subclasses hold platform insets; the base Impl yields null.
     */
    public final WindowInsets toWindowInsets() {
        Impl impl = this.impl;
        if (impl instanceof Impl20) {
            return ((Impl20) impl).platformInsets;
        }
        return null;
    }
}
