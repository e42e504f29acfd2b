package zion.internal;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/** Brings the keep-alive foreground service (ZionKeepAliveService) in line with the push settings. */
public final class ZionKeepAliveServiceHelper {
    private static final String KEEP_ALIVE_SERVICE = "com.bravirel.app.messaging.ZionKeepAliveService";

    private ZionKeepAliveServiceHelper() {
    }

    /**
     * Starts the keep-alive service, unless FCM is the transport and its keep-alive switch
     * ("fcm_keep_alive" in "zion_push_setup", on by default) is off, in which case it is stopped.
     * A refused start (background limits) is ignored.
     */
    public static void refresh(Context context) {
        Context applicationContext = context.getApplicationContext();
        Intent service = new Intent().setClassName(applicationContext, KEEP_ALIVE_SERVICE);
        boolean useFcm = applicationContext.getSharedPreferences("zion_push_prefs", 0).getBoolean("use_fcm", false);
        boolean keepAlive = applicationContext.getSharedPreferences("zion_push_setup", 0).getBoolean("fcm_keep_alive", true);
        try {
            if (!useFcm || keepAlive) {
                ContextCompat.startForegroundService(applicationContext, service);
            } else {
                applicationContext.stopService(service);
            }
        } catch (RuntimeException e) {
            // IllegalStateException / ForegroundServiceStartNotAllowedException: the next refresh retries
        }
    }
}
