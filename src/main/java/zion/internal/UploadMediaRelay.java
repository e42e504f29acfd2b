/*
 * Uploads a byte array to the media relay as a suspend block and returns the file id, download URL
 * and size reported by the server. The body is wrapped so the progress listener hears about the
 * upload, and the listener is given 100 only after a successful, well-formed reply. Failures
 * become IllegalStateException with upload_failed plus the status code, upload_invalid_response or
 * relay_url_not_allowed, with optional debug logging. Checked exceptions pass through unchanged.
 * The HTTP execute blocks the running thread.
 */
package zion.internal;

import android.content.Context;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.text.Charsets;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UploadMediaRelay extends AbstractSuspendLambda implements Function2 {
    /**
     * Set by create to the scope that the block was launched with.
     */
    public Object scope;
    public final byte[] data;
    public final String mimeType;
    public final ProgressListener progressListener;
    public final Context context;
    public final String originalName;
    /**
     * When true, the request carries an extra shared-relay header set to 1.
     */
    public final boolean sharedRelay;

    public UploadMediaRelay(byte[] bArr, String str, ProgressListener progressListener, Context context, String str2, boolean z, Continuation continuation) {
        super(2, continuation);
        this.data = bArr;
        this.mimeType = str;
        this.progressListener = progressListener;
        this.context = context;
        this.originalName = str2;
        this.sharedRelay = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.originalName;
        boolean z = this.sharedRelay;
        UploadMediaRelay relay = new UploadMediaRelay(this.data, this.mimeType, this.progressListener, this.context, str, z, continuation);
        // Each launch gets its own copy with the same inputs, plus the scope it runs in.
        relay.scope = obj;
        return relay;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        return ((UploadMediaRelay) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            String contentType;
            LogLevel logLevel = LogLevel.WARN;
            // A failed resume result is rethrown before any request is built.
            ResultUtils.throwOnFailure(obj);
            OkHttpClient client = RelayUrls.httpClient;
            // The upload URL goes through the same relay normalization that later checks the
            // returned download URL.
            String relayUrl = RelayUrls.normalizeRelayUrl(com.bravirel.core.ZionServer.INSTANCE.getMEDIA_UPLOAD());
            MediaType.Companion companion = MediaType.Companion;
            // A blank MIME type falls back to application/octet-stream, both for the body's media
            // type and for the explicit Content-Type header set below.
            if (StringUtils.isBlank(this.mimeType)) {
                contentType = "application/octet-stream";
            } else {
                contentType = this.mimeType;
            }
            // MediaType.get throws IllegalArgumentException for a malformed MIME type, so a bad
            // type fails before any request is sent.
            MediaType mediaType = companion.get(contentType);
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(this.data, mediaType, this.progressListener);
            Request.Builder header = RelayUrls.newRequestBuilder(this.context, relayUrl).post(progressRequestBody);
            String str = this.mimeType;
            if (StringUtils.isBlank(str)) {
                str = "application/octet-stream";
            }
            Request.Builder header2 = header.header("Content-Type", str);
            // addUnsafeNonAscii lets the original file name keep non-ASCII characters that the
            // normal header check would reject. The headers are rebuilt from the current request
            // and set back on the builder.
            header2.headers(header2.build().headers().newBuilder().addUnsafeNonAscii("X-Original-Name", this.originalName).build());
            if (this.sharedRelay) {
                header2.header("X-Zion-Shared-Relay", "1");
            }
            Request build = header2.build();
            // Blocking call. The response must be closed on every path, which the inner catch and
            // the close after it handle.
            Response execute = RelayUrls.httpClient.newCall(build).execute();
            ProgressListener listener = this.progressListener;
            byte[] uploadedData = this.data;
            UploadResult uploadResult;
            try {
                String str2 = null;
                // The whole body is read as UTF-8 before the status check, so a failure body is
                // available to the log. A missing body becomes an empty string.
                ResponseBody body = execute.body();
                if (body != null) {
                    byte[] byteArray = body.bytes();
                    if (byteArray != null) {
                        str2 = new String(byteArray, Charsets.UTF_8);
                    }
                }
                if (str2 == null) {
                    str2 = "";
                }
                // On a non-2xx status, logs up to 200 characters of the body when debugging is on,
                // through the logger if one is set and otherwise to standard output. It then fails
                // with the code, for example upload_failed:413.
                if (!execute.isSuccessful()) {
                    if (MediaPushHelper.debugEnabled) {
                        String message = "[ZION_MEDIA_RELAY] " + "upload failed HTTP " + execute.code() + " body=" + StringUtils.take(200, str2);
                        kotlin.jvm.functions.Function3 logHandler = MediaPushHelper.logger;
                        if (logHandler == null) {
                            if (MediaPushHelper.debugEnabled) {
                                System.out.println("ZION_DEBUG WARN: ".concat(message));
                            }
                        } else {
                            logHandler.invoke(logLevel, message, null);
                        }
                    }
                    throw new IllegalStateException("upload_failed:" + execute.code());
                }
                Object parsed;
                // A parse error is caught and turned into a failure marker, so malformed JSON ends
                // as upload_invalid_response instead of a JSONException.
                try {
                    parsed = new JSONObject(str2);
                } catch (Throwable th) {
                    parsed = new kotlin.Result.Failure(th);
                }
                JSONObject jSONObject = (JSONObject) (parsed instanceof kotlin.Result.Failure ? null : parsed);
                if (jSONObject == null) {
                    throw new IllegalStateException("upload_invalid_response");
                }
                String fileId = StringUtils.trim(jSONObject.optString("fileId", "")).toString();
                String downloadUrl = StringUtils.trim(jSONObject.optString("downloadUrl", "")).toString();
                // Both fields are trimmed and required. optString defaults to empty, so a missing
                // key also counts as blank.
                if (StringUtils.isBlank(fileId) || StringUtils.isBlank(downloadUrl)) {
                    throw new IllegalStateException("upload_invalid_response");
                }
                Object allowedRelayUrl;
                try {
                    // The download URL must pass relay normalization. If normalization throws, the
                    // URL is rejected, and only its first 120 characters are logged.
                    allowedRelayUrl = RelayUrls.normalizeRelayUrl(downloadUrl);
                } catch (Throwable th) {
                    allowedRelayUrl = new kotlin.Result.Failure(th);
                }
                if (allowedRelayUrl instanceof kotlin.Result.Failure) {
                    if (MediaPushHelper.debugEnabled) {
                        String message = "[ZION_MEDIA_RELAY] " + "upload returned disallowed downloadUrl=".concat(StringUtils.take(120, downloadUrl));
                        kotlin.jvm.functions.Function3 logHandler = MediaPushHelper.logger;
                        if (logHandler == null) {
                            if (MediaPushHelper.debugEnabled) {
                                System.out.println("ZION_DEBUG WARN: ".concat(message));
                            }
                        } else {
                            logHandler.invoke(logLevel, message, null);
                        }
                    }
                    throw new IllegalStateException("relay_url_not_allowed");
                }
                // Progress is set to 100 only after the reply has been fully validated.
                listener.invoke(Integer.valueOf(100));
                // When the reply has no size field, the size falls back to the local byte count;
                // for example, a 2048-byte upload reports 2048.
                uploadResult = new UploadResult(fileId, downloadUrl, jSONObject.optInt("size", uploadedData.length));
            } catch (Throwable th) {
                // On any failure inside the block, the response is closed through closeFinally
                // before the error is rethrown.
                ResultUtils.closeFinally(execute, th);
                throw th;
            }
            // On success, the response is closed only after the result has been built.
            execute.close();
            return uploadResult;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
