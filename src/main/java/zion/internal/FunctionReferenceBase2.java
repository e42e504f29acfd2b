/*
 * Passes receiver, owner, name, signature and flags unchanged to PropertyReferenceBase2 and adds
 * nothing.
 */
package zion.internal;

public abstract class FunctionReferenceBase2 extends PropertyReferenceBase2 {
    public FunctionReferenceBase2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);

    }
}
