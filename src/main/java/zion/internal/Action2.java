package zion.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument callbacks chosen by kind. 25 is the socket's unauthorized handler (status code,
 * reason): authentication pauses until the session is renewed. 26 and 27 are ChatEngine
 * callbacks: 26 a contact event (peer, event), 27 a message removed (peer, id); both post a
 * CallbackDispatcher for the peer to the main thread.
 */
public final class Action2 implements Function2 {
    public final int kind;

    public Action2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 25:
                NetworkStatus.pauseAuth(second != null ? second.toString() : String.valueOf(first));
                return Unit.INSTANCE;
            case 26:
                AppServices.mainHandler.post(new CallbackDispatcher((String) first, 0));
                return Unit.INSTANCE;
            default:
                AppServices.mainHandler.post(new CallbackDispatcher((String) first, 4));
                return Unit.INSTANCE;
        }
    }
}
