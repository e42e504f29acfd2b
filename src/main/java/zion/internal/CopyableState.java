/*
 * Builder over a GeneratedMessageLite that exposes its content through ContentHolder and makes
 * clone return copyBuilder's result.
 */
package zion.internal;

public final class CopyableState extends MessageBuilder implements ContentHolder {

    @Override
    public final GeneratedMessageLite getContent() {
        return this.content;
    }

    @Override
    public final Object clone() {
        return this.copyBuilder();
    }

    public CopyableState(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
