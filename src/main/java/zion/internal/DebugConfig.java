package zion.internal;

import kotlin.jvm.internal.ReflectionFactory;

/**
 * Holds the Kotlin reflection factory.
 */
public final class DebugConfig {
    public static final ReflectionFactory factory = new ReflectionFactory();

    private DebugConfig() {
    }
}
