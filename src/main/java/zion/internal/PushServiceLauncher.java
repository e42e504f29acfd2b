/*
 * Starts the push service through an explicit intent naming ZionLibrePushService.
 */
package zion.internal;

import android.content.Context;
import android.content.Intent;

import com.bravirel.app.messaging.ZionLibrePushService;

public final class PushServiceLauncher {

    public static void startPushService(Context context) {
        Intent i = new Intent(context, ZionLibrePushService.class);
        // Starts the service through ContextCompat.startForegroundService rather than
        // Context.startService.
        androidx.core.content.ContextCompat.startForegroundService(context, i);
    }
}
