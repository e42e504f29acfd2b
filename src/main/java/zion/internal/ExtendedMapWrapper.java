/*
 * getContent returns the inherited instance field, and clone delegates to copy() rather than
 * Object.clone.
 */
package zion.internal;

public final class ExtendedMapWrapper extends MessageBuilder implements ContentProvider {
    public ExtendedMapWrapper(IndexableKeysWrapper content) {
        super(content);
    }

    @Override
    public final IndexableKeysWrapper getContent() {
        return instance;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
