package zion.internal;

public abstract class PropertyReferenceBase extends ReflectiveReference implements PropertyHandle {

    public PropertyReferenceBase(Object obj, Class owner, String name, String signature, int flags) {
        super(obj, owner, name, signature, flags);
    }

    @Override 
    public ReflectionTarget computeReflected() {
        // Only dereferences DebugConfig.instance, so a null instance throws here before returning
        // this.
        DebugConfig.instance.getClass();
        return this;
    }

    @Override 
    public Object getDelegate() {
        // Resolves through the reflected target each call.
        return ((PropertyReferenceBase) getReflected()).getDelegate();
    }

    @Override 
    public PropertyGetter getGetter() {
        ((PropertyReferenceBase) getReflected()).getGetter();
        return null;
    }

    public PropertySetter getSetter() {
        ((PropertyReferenceBase) getReflected()).getSetter();
        return null;
    }

    @Override 
    public Object invoke() {
        // Invoking the reference reads the property's current value.
        return get();
    }

    public TypedGetter getTypedGetter() {
        getGetter();
        return null;
    }

    public TypedSetter getTypedSetter() {
        getSetter();
        return null;
    }
}
