package zion.internal;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Caches the first value the delegate produces and returns it on every later call.
 */
public final class ScopedProvider implements Provider {
    public static final Object UNINITIALIZED = new Object();

    public volatile Object value;

    public volatile Factory delegate;

    public static Provider of(Factory delegate) {
        // An existing ScopedProvider is returned as is, so wrapping twice never adds a second
        // cache layer.
        if ((Object) delegate instanceof ScopedProvider) {
            return delegate;
        }
        ScopedProvider provider = new ScopedProvider();
        provider.value = UNINITIALIZED;
        provider.delegate = delegate;
        return provider;
    }

    @Override
    public final Object get() {
        // Double-checked locking: once value is set, the volatile read lets calls skip the lock.
        Object local = value;
        if (local == UNINITIALIZED) {
            synchronized (this) {
                local = value;
                if (local == UNINITIALIZED) {
                    local = delegate.get();
                    // delegate.get() can re-enter this provider on the same thread, because the
                    // lock is reentrant, and set value first. An identical result is kept, and a
                    // different one throws.
                    Object cycleCheck = value;
                    if (cycleCheck == UNINITIALIZED) {
                        value = (local);
                    } else if (cycleCheck != local) {
                        // Scoped providers must return the same value for multiple invocations. In some
                        // cases we can detect a dependency cycle that occurred along the way and throw.
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning "
                                        + "different results: "
                                        + cycleCheck
                                        + " & "
                                        + local
                                        + ". This is likely due to a "
                                        + "circular dependency.");
                    }
                    // We should never need to call delegate.get() again, so let go of the reference to it.
                    delegate = null;
                }
            }
        }
        return local;
    }
}
