package zion.internal;

import android.content.Context;
import android.content.Intent;

import com.bravirel.app.messaging.ZionMessageService;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/** Starts and stops the push connection, the foreground ZionMessageService that keeps messages in sync, and owns the scope push jobs run in. */
public final class PushConnectionManager {
    /** Background scope of the push jobs: a supervisor job on the IO dispatcher, so one failed job leaves the others running. */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob((kotlinx.coroutines.Job) null).plus(Dispatchers.getIO()));

    private PushConnectionManager() {
    }

    /** Starts the message service in the foreground. */
    public static void start(Context context) {
        MessageServiceLauncher.startMessageService(context.getApplicationContext());
    }

    /** Stops the message service. */
    public static void stop(Context context) {
        Context applicationContext = context.getApplicationContext();
        applicationContext.stopService(new Intent(applicationContext, ZionMessageService.class));
    }

    /** Starts the connection when active, stops it otherwise. */
    public static void setActive(Context context, boolean active) {
        if (active) {
            start(context);
        } else {
            stop(context);
        }
    }
}
