/*
 * Builder for KeyTemplateMessage that sets the output prefix type, type URL and value. Each setter
 * calls copyOnWrite before writing into instance, and any added setter must do the same.
 * getContent returns defaultInstance, not the message being built, and clone delegates to
 * cloneBuilder.
 */
package zion.internal;

public final class KeyTemplateBuilder2 extends MessageBuilder implements MessageSource {
    @Override // zion.internal.MessageSource
    public final ProtoMessage getContent() {
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    public KeyTemplateBuilder2(ProtoMessage protoMessage) {
        super(protoMessage);
    }

    public final void setOutputPrefixType(OutputPrefixType outputPrefixType) {
        copyOnWrite();
        KeyTemplateMessage.setOutputPrefixType((KeyTemplateMessage) this.instance, outputPrefixType);
    }

    public final void setTypeUrl(String str) {
        copyOnWrite();
        KeyTemplateMessage.setTypeUrl((KeyTemplateMessage) this.instance, str);
    }

    public final void setValue(ProtoBytes protoBytes) {
        copyOnWrite();
        KeyTemplateMessage.setValue((KeyTemplateMessage) this.instance, protoBytes);
    }
}
