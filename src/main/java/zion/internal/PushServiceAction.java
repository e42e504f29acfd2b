/*
 * A zero-argument function bound to a ZionLibrePushService. Kind 0 calls launchSyncJob and any
 * other kind calls launchForegroundSync; the result of that call is returned.
 */
package zion.internal;

import com.bravirel.app.messaging.ZionLibrePushService;
import kotlin.jvm.functions.Function0;

public final class PushServiceAction implements Function0 {

    public final int kind;

    public final ZionLibrePushService service;

    public PushServiceAction(ZionLibrePushService zionLibrePushService, int i) {
        this.kind = i;
        this.service = zionLibrePushService;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ZionLibrePushService zionLibrePushService = this.service;
        // The kind is fixed at construction, so each instance always takes the same branch.
        switch (i) {
            case 0:
                return ZionLibrePushService.launchSyncJob(zionLibrePushService);
            default:
                return ZionLibrePushService.launchForegroundSync(zionLibrePushService);
        }
    }
}
