/*
 * A Kotlin one-argument function that returns the ZionMessage captured at construction, whatever
 * argument or variant it is given.
 */
package zion.internal;

import kotlin.jvm.functions.Function1;

public final class ProviderSelector implements Function1 {
    public final int variant;
    public final ZionMessage value;

    public ProviderSelector(ZionMessage zionMessage, int i) {
        this.variant = i;
        this.value = zionMessage;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-ZionMessage argument throws ClassCastException here, and each case's getClass()
        // call throws NullPointerException on a null argument.
        ZionMessage zionMessage = (ZionMessage) obj;
        // Every case, including the default for numbers outside 0 to 4, does the same.
        switch (this.variant) {
            case 0:
                zionMessage.getClass();
                return this.value;
            case 1:
                zionMessage.getClass();
                return this.value;
            case 2:
                zionMessage.getClass();
                return this.value;
            case 3:
                zionMessage.getClass();
                return this.value;
            case 4:
                zionMessage.getClass();
                return this.value;
            default:
                zionMessage.getClass();
                return this.value;
        }
    }
}
