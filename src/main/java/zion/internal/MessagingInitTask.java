package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Builds a MessagingClient and shares a single InstanceIdCache per process while that cache is
 * still strongly reachable.
 */
public final class MessagingInitTask implements Callable {
    public final Context context;
    public final ScheduledThreadPoolExecutor executor;
    public final FirebaseMessaging messaging;
    public final MessagingSettings settings;
    public final SourceHolder source;

    public MessagingInitTask(Context context, ScheduledThreadPoolExecutor executor, FirebaseMessaging messaging, MessagingSettings settings, SourceHolder source) {
        this.context = context;
        this.executor = executor;
        this.messaging = messaging;
        this.settings = settings;
        this.source = source;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        ScheduledThreadPoolExecutor executor = this.executor;
        FirebaseMessaging messaging = this.messaging;
        MessagingSettings settings = this.settings;
        SourceHolder source = this.source;
        InstanceIdCache cache;
        // The class lock stops two concurrent calls from each creating a cache.
        synchronized (InstanceIdCache.class) {
            Reference cachedRef = InstanceIdCache.cachedRef;
            // The cache is held only weakly. Once it has been collected, a new one is built from
            // the same preferences file, so stored state survives.
            if (cachedRef != null) {
                cache = (InstanceIdCache) cachedRef.get();
            } else {
                cache = null;
            }
            if (cache == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                cache = new InstanceIdCache();
                synchronized (cache) {
                    cache.tokenStore = PrefsBuffer.create(sharedPreferences, executor);
                    InstanceIdCache created = cache;
                }
                // The cache is published only after tokenStore is set inside the cache's own lock.
                InstanceIdCache.cachedRef = new WeakReference<>(cache);
            }
        }
        return new MessagingClient(messaging, settings, cache, source, context, executor);
    }
}
