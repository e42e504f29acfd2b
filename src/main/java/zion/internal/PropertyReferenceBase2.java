package zion.internal;

public abstract class PropertyReferenceBase2 extends ReflectiveProperty implements PropertyDelegate {
    @Override // zion.internal.ReflectiveProperty
    public ReflectedProperty computeReflected() {
        DebugConfig.INSTANCE.getClass();
        return this;
    }

    @Override // zion.internal.PropertyDelegate
    public Object getDelegate(Object receiver) {
        // Goes through getReflected, so the result depends on what computeReflected supplied.
        return ((PropertyDelegate) getReflected()).getDelegate(receiver);
    }

    @Override // zion.internal.PropertyDelegate
    public PropertyGetter getGetter() {
        ((PropertyDelegate) getReflected()).getGetter();
        return null;
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    public PropertyGetterHolder getGetterOrNull() {
        getGetter();
        return null;
    }

    public PropertyReferenceBase2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
