package zion.internal;

public final class PropertyReference extends PropertyReferenceBase implements Property1, PropertyFunction {
    public PropertyReference(Class<?> owner, String name, String signature, int flags) {
        super(CallableConstants.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public final ReflectedCallable computeReflected() {
        DebugConfig.INSTANCE.getClass();
        return this;
    }

    @Override
    public final Object getDelegate(Object receiver) {
        return ((PropertyReference) getReflected()).getDelegate(receiver);
    }

    @Override
    public final PropertyGetter getGetter() {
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
