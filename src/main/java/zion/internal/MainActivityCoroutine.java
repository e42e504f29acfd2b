/*
 * Suspend lambda with two bodies, chosen by the constructor used. Body 0 copies the flag into the
 * activity's updateBlocking field. Body 1, when the flag is set, records the first trial start
 * time in an encrypted preferences file and then configures ClientHolder with a TrialCallback.
 * create copies the same body onto a new continuation, and invoke runs that copy at once with Unit
 * and returns Unit.
 */
package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravirel.app.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MainActivityCoroutine extends AbstractSuspendLambda implements Function2 {
    public final MainActivity activity;
    public final boolean enabled;
    public final int selector;

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.selector) {
            case 0:
                ResultUtils.throwOnFailure(result);
                this.activity.updateBlocking = this.enabled;
                return Unit.INSTANCE;
        }
        ResultUtils.throwOnFailure(result);
        if (this.enabled) {
            long nowMs = System.currentTimeMillis();
            EncryptedPrefsStore store = EncryptedPrefsStore.INSTANCE;
            Context appCtx = this.activity.getApplicationContext();
            // Throws NullPointerException if the activity returns no application context.
            appCtx.getClass();
            store.getClass();
            SharedPreferences prefs = EncryptedPrefsStore.getPrefs(appCtx, "zion_entitlement_enc");
            long existing = prefs.getLong("play_trial_started_at", 0L);
            // A missing key reads as 0, so the time is written only when no start time is stored
            // yet, and later runs keep the stored value.
            if (existing <= 0) {
                // apply updates the preferences in memory at once and writes to disk in the
                // background, so this call does not wait for the disk.
                prefs.edit().putLong("play_trial_started_at", nowMs).apply();
            }
            // Runs whether or not a start time was already stored.
            ClientHolder.configure(this.activity, new TrialCallback(10));
        }
        return Unit.INSTANCE;
    }

    /**
     * Argument order picks the body: activity first gives body 0, and the flag first gives body 1.
     */
    public MainActivityCoroutine(MainActivity activity, boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.selector = 0;
        this.activity = activity;
        this.enabled = enabled;
    }

    public MainActivityCoroutine(boolean enabled, MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.selector = 1;
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.selector) {
            case 0:
                return new MainActivityCoroutine(this.activity, this.enabled, completion);
        }
        return new MainActivityCoroutine(this.enabled, this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        Unit result = Unit.INSTANCE;
        CoroutineScope s = (CoroutineScope) scope;
        Continuation c = (Continuation) completion;
        switch (this.selector) {
            case 0:
                MainActivityCoroutine coroutine = (MainActivityCoroutine) create(s, c);
                // The return value of invokeSuspend is dropped, and the caller gets Unit.
                coroutine.invokeSuspend(result);
                return result;
        }
        MainActivityCoroutine coroutine2 = (MainActivityCoroutine) create(s, c);
        coroutine2.invokeSuspend(result);
        return result;
    }
}
