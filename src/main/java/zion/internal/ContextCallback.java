package zion.internal;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Context-bound callbacks chosen by kind. Kind 2 is the socket's state handler: on every socket
 * state event the network state is checked again.
 */
public final class ContextCallback implements Function1 {
    public final Context context;
    public final int kind;

    public ContextCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object event) {
        NetworkStatus.checkNetwork(this.context);
        return Unit.INSTANCE;
    }
}
