/*
 * Message builder that exposes the message under construction through getMessage and answers clone
 * with the result of cloneBuilder.
 */
package zion.internal;

public final class ProtoCloneable extends MessageBuilder implements MessageHolder {
    @Override
    public final ProtoMessage getMessage() {
        return this.instance;
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    public ProtoCloneable(ProtoMessage protoMessage) {
        super(protoMessage);
    }
}
