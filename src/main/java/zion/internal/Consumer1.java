package zion.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One-argument callbacks chosen by kind. 9 is the socket's retry listener (the retry count);
 * 11 to 14 are the ChatEngine callbacks AppServices passes: 11 a message was received, 12 a
 * contact accepted, 13 a contact rejected, 14 a chat was deleted. Those post a
 * CallbackDispatcher to the main thread, so the UI handlers run there.
 */
public final class Consumer1 implements Function1 {
    public final int kind;

    public Consumer1(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 9:
                NetworkStatus.retryCount = ((Number) arg).intValue();
                return Unit.INSTANCE;
            case 11:
                AppServices.mainHandler.post(new CallbackDispatcher(((ZionMessage) arg).getPeer(), 3));
                return Unit.INSTANCE;
            case 12:
                AppServices.mainHandler.post(new CallbackDispatcher((String) arg, 1));
                return Unit.INSTANCE;
            case 13:
                AppServices.mainHandler.post(new CallbackDispatcher((String) arg, 2));
                return Unit.INSTANCE;
            default:
                AppServices.mainHandler.post(new CallbackDispatcher((String) arg, 5));
                return Unit.INSTANCE;
        }
    }
}
