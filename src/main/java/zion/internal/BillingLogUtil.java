/*
 * Static helpers that build Play Billing logging payloads and shorten exception descriptions for
 * them. Each payload builder copies the response code and debug message from a StatusResult, adds
 * the caller's response code and billing flow, and builds the message. Every method catches its
 * own failures, logs them under the BillingLogger tag and returns null, so callers must accept
 * null results.
 */
package zion.internal;

import com.google.android.gms.internal.play_billing.zzbf;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzjx;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkb;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzke;
import com.google.android.gms.internal.play_billing.zzki;

public abstract class BillingLogUtil {
    private static final String TAG = "BillingLogger";

    static {
        // Touches BillingConfig so that it is initialized together with this class.
        int version = BillingConfig.VERSION;
    }

    /**
     * Joins the exception's simple class name and its message, after zzbf.zzb, with a colon and
     * keeps only the first 40 characters; for example a 55-character result is cut to 40. Null
     * input, or any throwable while formatting, gives null.
     */
    public static String truncatedExceptionInfo(Exception e) {
        if (e == null) {
            return null;
        }
        try {
            String simpleName = e.getClass().getSimpleName();
            String message = zzbf.zzb(e.getMessage());
            StringBuilder sb = new StringBuilder();
            sb.append(simpleName);
            sb.append(":");
            sb.append(message);
            String stringBuilder = sb.toString();
            int marker = zze.zza;
            if (stringBuilder.length() > 40) {
                stringBuilder = stringBuilder.substring(0, 40);
            }
            return stringBuilder;
        } catch (Throwable th) {
            zze.zzm(TAG, "Unable to get truncated exception info", th);
            return null;
        }
    }

    /**
     * The payload carries both the StatusResult's own response code and the separate responseCode
     * argument. It is tagged with billingFlow, and any exception yields null after logging.
     */
    public static zzjz createLogPayload(
            int responseCode,
            int billingFlow,
            StatusResult statusResult) {
        try {
            zzjx logPayloadInfo = zzjz.zzc();
            zzke logRequestInfo = zzki.zzc();
            logRequestInfo.zzn(statusResult.responseCode);
            logRequestInfo.zzm(statusResult.debugMessage);
            logRequestInfo.zzo(responseCode);
            logPayloadInfo.zza(logRequestInfo);
            logPayloadInfo.zzn(billingFlow);
            return (zzjz) logPayloadInfo.zzf();
        } catch (Exception e) {
            zze.zzm(TAG, "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Same as createLogPayload but attaches message only when it is non-null. It catches Throwable
     * instead of Exception, so errors are also logged and turned into null.
     */
    public static zzjz createLogPayloadWithMessage(
            int responseCode,
            int billingFlow,
            StatusResult statusResult,
            String message) {
        try {
            zzke logRequestInfo = zzki.zzc();
            logRequestInfo.zzn(statusResult.responseCode);
            logRequestInfo.zzm(statusResult.debugMessage);
            logRequestInfo.zzo(responseCode);
            if (message != null) {
                logRequestInfo.zza(message);
            }
            zzjx logPayloadInfo = zzjz.zzc();
            logPayloadInfo.zza(logRequestInfo);
            logPayloadInfo.zzn(billingFlow);
            return (zzjz) logPayloadInfo.zzf();
        } catch (Throwable th) {
            zze.zzm(TAG, "Unable to create logging payload", th);
            return null;
        }
    }

    /**
     * Builds an event-only payload that holds just the event number.
     */
    public static zzkd createEventPayload(
        int event
    ) {
        try {
            zzkb eventPayloadBuilder = zzkd.zzc();
            eventPayloadBuilder.zzn(event);
            return (zzkd) eventPayloadBuilder.zzf();
        } catch (Exception e) {
            zze.zzm(TAG, "Unable to create logging payload", e);
        }
        return null;
    }
}
