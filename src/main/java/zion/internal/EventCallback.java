package zion.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Event callbacks chosen by kind. Kind 15 is the socket's contact-unavailable handler: the open
 * screens are refreshed so the contact's state shows.
 */
public final class EventCallback implements Function1 {
    public final int kind;

    public EventCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object event) {
        AppServices.mainHandler.post(new DispatchRunnable3(7));
        return Unit.INSTANCE;
    }
}
