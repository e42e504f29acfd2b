/*
 * Answers message-info queries by asking each provider in factories in array order. infoFor
 * returns the first supporting provider's answer, so earlier providers win. If none supports the
 * class, it logs an error and returns null. factories must be set before either method is called.
 */
package zion.internal;

public final class CompositeFactory implements MessageInfoProvider {
    public MessageInfoProvider[] factories;

    @Override
    public final RawMessageInfo infoFor(Class cls) {
        for (MessageInfoProvider messageInfoFactory : factories) {
            if (messageInfoFactory.supports(cls)) {
                return messageInfoFactory.infoFor(cls);
            }
        }
        // Callers must handle a null result here.
        Logger2.error("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public final boolean supports(Class cls) {
        for (MessageInfoProvider messageInfoFactory : factories) {
            if (messageInfoFactory.supports(cls)) {
                return true;
            }
        }
        return false;
    }
}
