package zion.internal;

import android.content.Context;
import android.content.Intent;

import com.bravirel.app.messaging.ZionLibrePushService;

public final class PushServiceLauncher {

    public static void startPushService(Context context) {
        Intent i = new Intent(context, ZionLibrePushService.class);
        // Starts the service through ServiceStarter.startForegroundService rather than
        // Context.startService.
        ServiceStarter.startForegroundService(context, i);
    }
}
