package zion.internal;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;

import com.bravirel.app.messaging.ZionMessageService;

public final class MessageServiceLauncher {
    /**
     * Starts ZionMessageService in the foreground; a null context throws at getClass().
     */
    public static void startMessageService(Context context) {
        context.getClass();
        ContextCompat.startForegroundService(context, new Intent(context, (Class<?>) ZionMessageService.class));
    }

    /**
     * Same service, tagged with the sync action.
     */
    public static void startSyncService(Context context) {
        context.getClass();
        Intent intent = new Intent(context, (Class<?>) ZionMessageService.class);
        intent.setAction("com.bravirel.app.SYNC");
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Hands a pushed blob (and its sender, when known) to the inbound pipeline, which processes it
     * in the background.
     */
    public static void startBlobProcessingService(Context context, String blob, String from) {
        InboundMessages.processInbound(context, blob, from);
    }
}
