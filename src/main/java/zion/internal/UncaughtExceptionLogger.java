/*
 * Coroutine exception handler that reports uncaught failures only while
 * MediaPushHelper.debugEnabled is true. Kind 0 tags the message "[IO]" and any other kind tags it
 * "[SOCKET]". The error goes to MediaPushHelper.logger when one is set, otherwise to standard
 * output with a stack trace. With debug off, exceptions are dropped silently.
 */
package zion.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class UncaughtExceptionLogger extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final int kind;

    /**
     * The key given to the superclass identifies this element within a CoroutineContext.
     */
    public UncaughtExceptionLogger(CoroutineContext.Key key, int i) {
        super(key);
        this.kind = i;
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, Throwable exception) {
        switch (this.kind) {
            case 0:
                if (MediaPushHelper.debugEnabled) {
                    LogLevel level = LogLevel.ERROR;
                    String message = "[IO] Uncaught coroutine failure";
                    // The logger is read into a local once, so the null check and the call use the
                    // same function.
                    Function3<LogLevel, String, Throwable, Unit> handler = MediaPushHelper.logger;
                    if (handler != null) {
                        handler.invoke(level, message, exception);
                        return;
                    } else if (MediaPushHelper.debugEnabled) {
                        System.out.println((Object) ("ZION_DEBUG ERROR: " + message));
                        // The stack trace is printed only when an exception was passed; the
                        // message line is printed either way.
                        if (exception != null) {
                            exception.printStackTrace();
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                if (MediaPushHelper.debugEnabled) {
                    LogLevel level2 = LogLevel.ERROR;
                    String message2 = "[SOCKET] Uncaught coroutine failure";
                    // Same routing as kind 0: the installed logger is preferred, and standard
                    // output is the fallback.
                    Function3<LogLevel, String, Throwable, Unit> handler2 = MediaPushHelper.logger;
                    if (handler2 != null) {
                        handler2.invoke(level2, message2, exception);
                        return;
                    } else if (MediaPushHelper.debugEnabled) {
                        System.out.println((Object) ("ZION_DEBUG ERROR: " + message2));
                        if (exception != null) {
                            exception.printStackTrace();
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
        }
    }
}
