/*
 * Wraps a Java Class to answer Kotlin-style reflection queries without full Kotlin reflection:
 * qualified and simple names, instance checks and equality. A static table, built once when the
 * class loads, pairs each listed function type with its list position. isInstanceOf uses that
 * table to test lambdas by arity instead of by Java class. Name lookups first try the
 * Preconditions2 mapping from Java names to Kotlin names and fall back to the JVM's own names.
 * Equality and hashing both go through KClassMapping.getJavaObjectType, so they agree.
 */
package zion.internal;

import androidx.compose.runtime.internal.ComposableLambda;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ClassReference implements KClass, ClassBasedContainer {
    /**
     * Keyed by Class and valued by the Integer position in the static list, for example Function0
     * to 0 and Function3 to 3.
     */
    public static final Map kotlinClassIds;
    public final Class jClass;

    // Maps each function interface to its arity.
    static {
        Iterable iterable = CoroutineUtils.asList(new Class[]{Function0.class, Function1.class, Function2.class, Function3.class, kotlin.jvm.functions.Function4.class, Function5.class,
                Function6.class, Function7.class, Function8.class, ComposableLambda.class, ComposableLambda.class, ComposableLambda.class,
                Function12.class, ComposableLambda.class, ComposableLambda.class, ComposableLambda.class,
                ComposableLambda.class, ComposableLambda.class, ComposableLambda.class, ComposableLambda.class,
                ComposableLambda.class, ComposableLambda.class, Function22.class});
        ArrayList list = new ArrayList(CollectionUtils.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        for (Object obj : iterable) {
            int next = i + 1;
            // Guards against the index counter wrapping to a negative value.
            if (i < 0) {
                CoroutineUtils.throwIndexOverflow();
                throw null;
            }
            Class cls = (Class) obj;
            Integer index = i;
            list.add(new ValuePair(cls, index));
            i = next;
        }
        kotlinClassIds = MapCapacity.toMap(list);
    }

    public ClassReference(Class cls) {
        // Calling getClass on the argument makes a null class fail here with a
        // NullPointerException.
        cls.getClass();
        this.jClass = cls;
    }

    @Override // zion.internal.ClassBasedContainer
    public final Class getJClass() {
        return this.jClass;
    }

    public final String getQualifiedName() {
        Class cls = this.jClass;
        cls.getClass();
        String str = null;
        // Anonymous and local classes have no qualified name, so both paths return null.
        if (!cls.isAnonymousClass()) {
            if ((cls.isLocalClass() ? null : this) != null) {
                if (cls.isArray()) {
                    Class componentType = cls.getComponentType();
                    // For a primitive component type the Kotlin name gets an Array suffix. Any
                    // other array falls back to kotlin.Array.
                    if (componentType.isPrimitive() && (str = Preconditions2.toKotlinName(componentType.getName())) != null) {
                        str = str.concat("Array");
                    }
                    return str == null ? "kotlin.Array" : str;
                }
                str = Preconditions2.toKotlinName(cls.getName());
                if (str == null) {
                    // Classes with no Kotlin mapping use the Java canonical name.
                    return cls.getCanonicalName();
                }
                return str;
            }
        }
        return null;
    }

    public final String getSimpleName() {
        Class cls = this.jClass;
        cls.getClass();
        String str = null;
        if (!cls.isAnonymousClass()) {
            // A local class gets its Java simple name trimmed of the enclosing method or
            // constructor name followed by a dollar sign.
            if ((cls.isLocalClass() ? this : null) != null) {
                String simpleName = cls.getSimpleName();
                Method enclosingMethod = cls.getEnclosingMethod();
                if (enclosingMethod != null) {
                    return StringUtils.removePrefix(simpleName, enclosingMethod.getName() + "$");
                }
                Constructor enclosingConstructor = cls.getEnclosingConstructor();
                if (enclosingConstructor != null) {
                    return StringUtils.removePrefix(simpleName, enclosingConstructor.getName() + "$");
                }
                int indexOfChar = StringUtils.indexOfChar(simpleName, '$', 0, 6);
                if (indexOfChar == -1) {
                    return simpleName;
                }
                // Keeps only the text after the dollar sign; for example, a position of 1 in A$B
                // gives B.
                int i = indexOfChar + 1;
                return simpleName.substring(i, simpleName.length());
            }
            if (cls.isArray()) {
                Class componentType = cls.getComponentType();
                if (componentType.isPrimitive() && (str = Preconditions2.toKotlinSimpleName(componentType.getName())) != null) {
                    str = str.concat("Array");
                }
                // Non-primitive arrays are reported simply as Array.
                return str == null ? "Array" : str;
            }
            str = Preconditions2.toKotlinSimpleName(cls.getName());
            if (str == null) {
                return cls.getSimpleName();
            }
            return str;
        }
        return null;
    }

    public final boolean isInstanceOf(Object obj) {
        Class cls = this.jClass;
        cls.getClass();
        Map map = kotlinClassIds;
        map.getClass();
        // Classes found in the table are checked by arity through FunctionTypes instead of by Java
        // class.
        Number number = (Integer) map.get(cls);
        if (number != null) {
            return FunctionTypes.isFunctionOfArity(number.intValue(), obj);
        }
        // Class.isInstance is always false for a primitive class, so a primitive is first swapped
        // for the class that getJavaObjectType returns.
        return (cls.isPrimitive() ? KClassMapping.getJavaObjectType(KClassFactory.getOrCreateKotlinClass(cls)) : cls).isInstance(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another ClassReference can be equal. hashCode uses the same getJavaObjectType
        // value, which keeps the equals and hashCode contract.
        return (obj instanceof ClassReference) && KClassMapping.getJavaObjectType(this).equals(KClassMapping.getJavaObjectType((KClass) obj));
    }

    @Override
    public final int hashCode() {
        return KClassMapping.getJavaObjectType(this).hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
