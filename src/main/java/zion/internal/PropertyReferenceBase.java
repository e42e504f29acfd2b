/*
 * Base for a read-only Kotlin property reference bound to a receiver object. Subclasses supply
 * get(), and invoke() returns its value. computeReflected returns this reference itself, and the
 * delegate, getter and setter accessors go through getReflected().
 */
package zion.internal;

import kotlin.jvm.internal.PropertyReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KMutableProperty;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty0;

public abstract class PropertyReferenceBase extends PropertyReference implements KProperty0 {

    public PropertyReferenceBase(Object obj, Class owner, String name, String signature, int flags) {
        super(obj, owner, name, signature, flags);
    }

    @Override 
    public KCallable computeReflected() {
        // getClass() throws NullPointerException when DebugConfig.instance is unset, so the
        // reference is only returned once that instance exists.
        DebugConfig.instance.getClass();
        return this;
    }

    @Override 
    public Object getDelegate() {
        return ((PropertyReferenceBase) getReflected()).getDelegate();
    }

    @Override 
    public KProperty0.Getter getGetter() {
        ((PropertyReferenceBase) getReflected()).getGetter();
        return null;
    }

    public KMutableProperty0.Setter getSetter() {
        ((PropertyReferenceBase) getReflected()).getSetter();
        return null;
    }

    @Override 
    public Object invoke() {
        return get();
    }

    public KProperty.Getter getTypedGetter() {
        getGetter();
        return null;
    }

    public KMutableProperty.Setter getTypedSetter() {
        getSetter();
        return null;
    }
}
