/*
 * Builder subclass that exposes its inherited instance field through ContentProvider and routes
 * Object.clone to cloneBuilder.
 */
package zion.internal;

public final class CloneableHolder extends LiteMessageBuilder implements ContentProvider {
    @Override // zion.internal.ContentProvider
    public final LiteMessage getContent() {
        return this.instance;
    }

    @Override // java.lang.Object
    public final Object clone() {
        return cloneBuilder();
    }

    public CloneableHolder(LiteMessage message) {
        super(message);
    }
}
