/*
 * Base for Kotlin property references that take one receiver. invoke reads the property through
 * get, and getDelegate forwards to the KProperty1 returned by getReflected. computeReflected
 * returns this reference itself, so any reflected call made through getReflected resolves against
 * the same object.
 */
package zion.internal;

import kotlin.jvm.internal.PropertyReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty1;

public abstract class PropertyReferenceBase2 extends PropertyReference implements KProperty1 {
    @Override // kotlin.jvm.internal.PropertyReference
    public KCallable computeReflected() {
        DebugConfig.INSTANCE.getClass();
        return this;
    }

    @Override // kotlin.reflect.KProperty1
    public Object getDelegate(Object receiver) {
        return ((KProperty1) getReflected()).getDelegate(receiver);
    }

    @Override // kotlin.reflect.KProperty1
    public KProperty1.Getter getGetter() {
        ((KProperty1) getReflected()).getGetter();
        return null;
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    public KProperty.Getter getGetterOrNull() {
        getGetter();
        return null;
    }

    public PropertyReferenceBase2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
