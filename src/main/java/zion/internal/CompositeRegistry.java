/*
 * Holds one shared registry value behind an AtomicReference and replaces it whole on each change.
 * addRule and addInterceptor read the current value, build a new one from it with the addition,
 * and publish that with set.
 */
package zion.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class CompositeRegistry {
    public static final CompositeRegistry INSTANCE = new CompositeRegistry();
    public final AtomicReference state;

    public CompositeRegistry() {
        m11 initial = new m11(13);
        m82 registry = new m82(initial);
        state = new AtomicReference<>(registry);
    }

    /**
     * Synchronized so that two concurrent adds cannot read the same value, where one set would
     * overwrite the other's addition.
     */
    public final synchronized void addRule(h82 rule) {
        m82 current = (m82) this.state.get();
        m11 builder = new m11(current);
        builder.Z(rule);
        m82 updated = new m82(builder);
        this.state.set(updated);
    }

    public final synchronized void addInterceptor(w4 interceptor) {
        m82 current = (m82) this.state.get();
        m11 builder = new m11(current);
        builder.a0(interceptor);
        m82 updated = new m82(builder);
        this.state.set(updated);
    }
}
