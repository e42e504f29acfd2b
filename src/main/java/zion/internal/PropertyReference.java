/*
 * A Kotlin property reference with no bound receiver, built from an owner class, a name, a
 * signature and flags. computeReflected returns the reference itself, and the delegate and getter
 * lookups go through getReflected cast to PropertyReference.
 */
package zion.internal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.CallableReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty1;

public final class PropertyReference extends PropertyReferenceBase2 implements KProperty1, Function1 {
    public PropertyReference(Class<?> owner, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public final KCallable computeReflected() {
        DebugConfig.INSTANCE.getClass();
        return this;
    }

    @Override
    public final Object getDelegate(Object receiver) {
        return ((PropertyReference) getReflected()).getDelegate(receiver);
    }

    @Override
    public final KProperty1.Getter getGetter() {
        ((PropertyReference) getReflected()).getGetter();
        return null;
    }

    @Override
    public final Object invoke(Object receiver) {
        getGetter();
        throw null;
    }

    @Override
    public final Object get(Object receiver) {
        throw null;
    }
}
