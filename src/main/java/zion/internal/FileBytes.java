package zion.internal;

import kotlin.io.FilesKt;
import java.io.File;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Abstract base of BaseNode; its static helpers come with the packages that call them.
 */
public abstract class FileBytes {

    /**
     * Resumes a continuation with a Result value, dispatching it if needed and honouring its cancellation.
     */
    public static void resumeCancellableWith(Object result, Continuation continuation) {
        DispatchedContinuationKt.resumeCancellableWith(continuation, result);
    }

    /**
     * Resumes a continuation with a Result value.
     */
    public static void resumeWith(Object result, Continuation continuation) {
        continuation.resumeWith(result);
    }

    /** The whole content of the file. */
    public static byte[] readBytes(File file) {
        return FilesKt.readBytes(file);
    }

    /** Replaces the file's content with the bytes, creating the file when needed. */
    public static void writeBytes(File file, byte[] bytes) {
        FilesKt.writeBytes(file, bytes);
    }

    /**
     * Arms the next Doze poll: an exact alarm about 60 s from now that wakes the device and fires
     * com.bravirel.app.tor.TorPollReceiver with action ACTION_DOZE_POLL (request code 8804, the
     * PendingIntent that ScreenReceiver cancels on screen-on). Each tick of the receiver calls this
     * again. Without the exact-alarm permission (API 31+) an inexact idle alarm is set instead.
     */
    public static void scheduleDozePoll(android.content.Context context) {
        android.content.Context app = context.getApplicationContext();
        android.app.AlarmManager am = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent("com.bravirel.app.tor.ACTION_DOZE_POLL")
                .setClassName(app, "com.bravirel.app.tor.TorPollReceiver");
        android.app.PendingIntent pending = android.app.PendingIntent.getBroadcast(app, 8804, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        long at = android.os.SystemClock.elapsedRealtime() + 60_000L;
        if (android.os.Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pending);
        } else {
            am.setExactAndAllowWhileIdle(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pending);
        }
    }

    /** The SCREEN_ON/OFF receiver TorDozeController registers once Tor is ready, and whether it is registered. */
    public static volatile android.content.BroadcastReceiver screenReceiver;
    public static volatile boolean screenReceiverRegistered;

    /** A new state flow holding value. */
    public static <T> kotlinx.coroutines.flow.MutableStateFlow<T> newStateFlow(T value) {
        return kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(value);
    }

    /** Starts the screen-on Doze poll (a pull about every 12 s while Tor is ready and the screen on). */
    public static void startForegroundPoll(android.content.Context context) {
        ForegroundDozePoll.INSTANCE.start(context);
    }

    /** Cancels the Doze poll alarm that scheduleDozePoll arms (same receiver, action and request code 8804). */
    public static void cancelDozePoll(android.content.Context context) {
        android.content.Context app = context.getApplicationContext();
        android.app.AlarmManager am = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent("com.bravirel.app.tor.ACTION_DOZE_POLL")
                .setClassName(app, "com.bravirel.app.tor.TorPollReceiver");
        android.app.PendingIntent pending = android.app.PendingIntent.getBroadcast(app, 8804, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pending);
    }
}
