/*
 * Decides whether a failed request should be retried, from its HTTP status, its response body and
 * an optional throwable. The body is parsed as JSON, and its error field, trimmed and lowercased,
 * is checked against fixed codes. The status checks come first; the throwable is consulted only
 * when none of them matches.
 */
package zion.internal;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.SSLException;

import kotlin.Result;

import org.json.JSONObject;

/**
 * Classifies failed requests as retryable or not.
 */
public abstract class RetryPolicy2 {
    public static final Set retryableErrorCodes = ByteArrays.toSet(new String[] { "invalid_sig", "invalid_signature", "invalid_sender_session", "timestamp_expired" });

    /**
     * Determines whether an HTTP response (and optional error) warrants a retry.
     * Retryable: HTTP 401 with a signature, sender-session or timestamp error code, any other
     * HTTP 401 except invalid_session, HTTP 5xx, status 0, and network errors.
     */
    public static boolean shouldRetry(int i, String str, Throwable th) {
        // A null body throws NullPointerException here rather than counting as having no error
        // code.
        str.getClass();
        if (i == 401 && retryableErrorCodes.contains(extractErrorCode(str))) {
            return true;
        }

        // A 401 whose lowercased error code is invalid_session falls through, so it is retried
        // only if the throwable counts as a network error.
        if (i == 401
            && !extractErrorCode(str)
                .equals(
                    "invalid_session")) {
            return true;
        }
        if (((500 <= i) && (i < 600))) {
            return true;
        }
        if (i == 0) {
            return true;
        }
        if (!isRetryable(th))
            return false;
        return true;
    }

    /**
     * IOException also covers SocketTimeoutException and SSLException. Other throwables qualify
     * only if their lowercased message contains timeout, unable to resolve or network, and a null
     * throwable gives false.
     */
    public static boolean isRetryable(Throwable th) {
        boolean z = false;
        if (th != null) {
            if ((!(th instanceof IOException)) && (!(th instanceof SocketTimeoutException))) {
                if (!(th instanceof SSLException)) {
                    String str = th.getMessage();
                    String lowerCase = (str == null ? "" : str).toLowerCase(Locale.ROOT);
                    boolean lowerCase1 = StringUtils.contains(lowerCase, "timeout", false);
                    if (!lowerCase1) {
                        lowerCase1 = StringUtils.contains(lowerCase, "unable to resolve", false);
                        if (!lowerCase1) {
                            boolean firstLine = StringUtils.contains(lowerCase, "network", false);
                            if (!firstLine) {
                                return false;
                            }
                        }
                    }
                }
            }
            z = true;
        }
        return z;
    }

    /**
     * Returns an empty string when the body is not a JSON object or has no error field. For
     * example {"error":" Invalid_Sig "} gives invalid_sig.
     */
    public static String extractErrorCode(String str) {
        str.getClass();
        Object result;
        try {
            String optString = new JSONObject(str).optString("error", "");
            result = StringUtils.trim(optString).toString().toLowerCase(Locale.ROOT);
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        return (String) (!(result instanceof Result.Failure) ? result : "");
    }

}
