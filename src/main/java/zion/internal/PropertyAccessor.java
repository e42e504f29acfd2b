/*
 * Property reference built from a receiver, owner class, name, signature and flags, all handed
 * directly to PropertyReferenceBase.
 */
package zion.internal;

public class PropertyAccessor extends PropertyReferenceBase {
    @Override
    public Object get() {
        getGetter();
        throw null;
    }

    public PropertyAccessor(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
