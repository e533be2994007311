package inject;

import javax.inject.Provider;

/**
 * Wraps a provider so that it is called once; every later get() returns that same instance.
 */
public final class ProviderHelper<T> implements Provider<T> {

    private final Provider<T> provider;
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built instance.
     */
    private volatile T instance;

    private ProviderHelper(final Provider<T> provider) {
        this.provider = provider;
    }

    public static <T> Provider<T> provide(final Provider<T> provider) {
        return new ProviderHelper<>(provider);
    }

    @Override
    public final T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                // Read again under the lock, because another thread may have filled it while this
                // one waited.
                result = instance;
                if (result == null) {
                    result = provider.get();
                    // A null result is not kept, so the provider is called again on the next
                    // get().
                    instance = result;
                }
            }
        }
        return result;
    }
}
