package zion.internal;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/**
 * Static state and argument checks, coroutine interception, and opening the identity store.
 */
public final class Preconditions2 {
    private Preconditions2() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Returns reference, or throws NullPointerException when it is null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Returns the continuation wrapped by its context's dispatcher.
     */
    public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    /**
     * Opens the identity store ahead of use, as EncryptedPrefsStore.cleanupLegacyStores does for
     * the other stores.
     */
    public static void prepare(Context context) {
        EncryptedPrefsStore.getPrefs(context, "zion_identity_enc");
    }

    /**
     * Drops the identity store's plain fallback copy (the counterpart of prepare); failures are ignored.
     */
    public static void clearLocalState(Context context) {
        EncryptedPrefsStore.deletePlainPrefs(context, "zion_identity_enc");
    }

    /**
     * Creates the coroutine of a suspend block with a receiver, not yet intercepted or started.
     */
    public static <R> Continuation<Unit> createUnintercepted(R receiver, Continuation<?> completion, Function2 block) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, (Continuation) completion);
    }

    /** Reports a failure under key: logged as a warning with its stack trace. */
    public static void report(String key, Throwable error) {
        android.util.Log.w("ZION", key, error);
    }

    /**
     * Hands an uncaught coroutine exception to the context's handler (or the global ones).
     */
    public static void handleException(CoroutineContext context, Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }

    /**
     * Returns the continuation to resume, wrapped by its context's dispatcher.
     */
    public static <T> Continuation<T> requireContinuation(Continuation<? super T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    /** Hex identity hash of {@code obj}, as used in coroutine debug strings. */
    public static String hexAddress(Object obj) {
        return kotlinx.coroutines.DebugStringsKt.getHexAddress(obj);
    }

    /** The {@link kotlinx.coroutines.Delay} that serves {@code context}: its dispatcher if that can delay, else the default one. */
    public static kotlinx.coroutines.Delay checkContext(kotlin.coroutines.CoroutineContext context) {
        return kotlinx.coroutines.DelayKt.getDelay(context);
    }

    /** The identity store's preferences ("zion_identity_enc"), where the legacy plain key pair entries live. */
    public static android.content.SharedPreferences keyPrefs(Context context) {
        return EncryptedPrefsStore.getPrefs(context.getApplicationContext(), "zion_identity_enc");
    }
}
