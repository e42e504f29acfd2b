package zion.internal;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.Closeable;
import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;

/**
 * Static Result and resource helpers that hand on to the Kotlin runtime.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    /**
     * Rethrows the exception when result is a failed Result value; any other value is ignored.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /**
     * Kotlin passes a {@code Result<Any?>} parameter (invokeSuspend's) boxed: rethrows its exception when
     * it is a failure.
     */
    public static void throwOnFailure(kotlin.Result<?> result) {
        ResultBoxesKt.rethrowFailure(result);
    }

    /** Whether the scope's job is still active (kotlinx CoroutineScope.isActive). */
    public static boolean isActive(kotlinx.coroutines.CoroutineScope scope) {
        return kotlinx.coroutines.CoroutineScopeKt.isActive(scope);
    }

    /**
     * Closes closeable (null is ignored). A close failure is added to cause as suppressed, or
     * thrown when cause is null.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /**
     * Makes a new 256-bit AES-GCM key (no padding) under keyId in the Android Keystore, without
     * checking whether one is already there.
     */
    public static void generateKey(String keyId) throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(keyId,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build();
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    /** Same as {@link #throwOnFailure(Object)}: rethrows the exception of a failed Result value. */
    public static void ensureSuccess(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /**
     * The failed Result value (kotlin's Failure) holding {@code exception}, as a resumed state machine holds it
     * in an Object: {@link #throwOnFailure(Object)} rethrows it.
     */
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** A coroutine scope over {@code context} (a Job is added when it has none). */
    public static kotlinx.coroutines.CoroutineScope create(kotlin.coroutines.CoroutineContext context) {
        return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(context);
    }

    /** Same as {@link #create}. */
    public static kotlinx.coroutines.CoroutineScope toScope(kotlin.coroutines.CoroutineContext context) {
        return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(context);
    }
}
