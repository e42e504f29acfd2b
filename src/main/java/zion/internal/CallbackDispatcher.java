/*
 * Delivers one string message to a static callback chosen by kind when run as a Runnable. Each
 * target is read at run time and skipped when null, so a listener that is not registered simply
 * misses the message. Kinds 0, 3 and 4 each reach a single ViewModelActions slot, and kind 2
 * reaches the delivery-state function. Kind 1 and the default both combine the message-less
 * pendingAck handler with a message target, but in opposite order.
 */
package zion.internal;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class CallbackDispatcher implements Runnable {
    public final int kind;
    public final String message;

    /**
     * Takes the message first and the kind second; kinds 0 to 4 pick fixed targets and any other
     * value takes the default branch.
     */
    public CallbackDispatcher(String str, int i) {
        this.kind = i;
        this.message = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ViewModelActions viewModelActions = ChatKeyParser.callback;
                if (viewModelActions != null) {
                    viewModelActions.invoke(this.message);
                }
                return;
            // Kind 1 reports the delivery state with the message first, then fires the pending
            // acknowledgement handler, which takes no argument.
            case 1:
                MainCoroutineDispatcher dispatcherHandle = AppDispatchers.main;
                AppServices appServices = AppServices.INSTANCE;
                Function1 function1 = AppServices.deliveryState;
                if (function1 != null) {
                    function1.invoke(this.message);
                }
                SecurityActionHandler securityActionHandler = AppServices.pendingAck;
                if (securityActionHandler != null) {
                    securityActionHandler.invoke();
                }
                return;
            case 2:
                Function1 function12 = AppServices.deliveryState;
                if (function12 != null) {
                    function12.invoke(this.message);
                }
                return;
            // Kinds 3 and 4 differ only in which AppServices slot receives the message, inboxSync
            // or outboxSync.
            case 3:
                ViewModelActions viewModelActions2 = AppServices.inboxSync;
                if (viewModelActions2 != null) {
                    viewModelActions2.invoke(this.message);
                }
                return;
            case 4:
                ViewModelActions viewModelActions3 = AppServices.outboxSync;
                if (viewModelActions3 != null) {
                    viewModelActions3.invoke(this.message);
                }
                return;
            // Any kind outside 0 to 4 fires pendingAck first and then passes the message to
            // ChatKeyParser's callback, the reverse of kind 1's order.
            default:
                MainCoroutineDispatcher dispatcherHandle2 = AppDispatchers.main;
                AppServices appServices2 = AppServices.INSTANCE;
                SecurityActionHandler securityActionHandler2 = AppServices.pendingAck;
                if (securityActionHandler2 != null) {
                    securityActionHandler2.invoke();
                }
                ViewModelActions viewModelActions4 = ChatKeyParser.callback;
                if (viewModelActions4 != null) {
                    viewModelActions4.invoke(this.message);
                }
                return;
        }
    }
}
