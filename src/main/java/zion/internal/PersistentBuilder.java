/*
 * Builder that exposes its current message instance as content and clones itself through
 * copyBuilder.
 */
package zion.internal;

public final class PersistentBuilder extends
        MessageBuilder implements
        ContentProvider {
    @Override
    public final GeneratedMessageLite getContent() {
        return instance;
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    public PersistentBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
