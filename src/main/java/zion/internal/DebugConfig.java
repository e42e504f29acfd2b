package zion.internal;

import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.ReflectionFactory;

/**
 * Holds the Kotlin reflection factory.
 */
public final class DebugConfig {
    public static final ReflectionFactory factory = new ReflectionFactory();

    private DebugConfig() {
    }

    /** The Kotlin class of a Java class. */
    public static KClass of(Class<?> jClass) {
        return Reflection.getOrCreateKotlinClass(jClass);
    }

    /** The reflection factory under the name the property-reference copies read (PropertyReferenceBase2). */
    public static final ReflectionFactory INSTANCE = factory;

    /** The reflection factory under the name PropertyReferenceBase reads. */
    public static final ReflectionFactory instance = factory;
}
