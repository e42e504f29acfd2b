/*
 * Coroutine body that posts one blob to the server's queue-push endpoint and reports whether it
 * was accepted. create copies the captured arguments into a fresh instance, and invoke runs that
 * copy. invokeSuspend builds a JSON payload, sends it with the client's blocking OkHttp call and
 * maps the response to TRUE, FALSE or an exception. The ZionSyncClient supplies the HTTP client,
 * the media type, the fallback sender token and the error recording.
 */
package zion.internal;

import com.bravirel.app.ZionApplication;
import com.bravirel.core.ZionServer;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PostBlobCoroutine extends AbstractSuspendLambda implements Function2 {
    /**
     * Set by create to the scope argument; invokeSuspend does not read it.
     */
    public Object scope;
    public final String queueId;
    public final String blob;
    public final String contentKind;
    public final Integer offlineTtl;
    public final String toSessionToken;
    public final String senderSessionToken;
    public final ZionSyncClient client;

    public PostBlobCoroutine(String queueId, String blob, String contentKind, Integer offlineTtl, String toSessionToken, String senderSessionToken, ZionSyncClient zionSyncClient, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) shape of invoke.
        super(2, continuation);
        this.queueId = queueId;
        this.blob = blob;
        this.contentKind = contentKind;
        this.offlineTtl = offlineTtl;
        this.toSessionToken = toSessionToken;
        this.senderSessionToken = senderSessionToken;
        this.client = zionSyncClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every captured argument is copied, so each run starts from the same inputs and only
        // scope differs.
        PostBlobCoroutine postBlobCoroutine = new PostBlobCoroutine(this.queueId, this.blob, this.contentKind, this.offlineTtl, this.toSessionToken, this.senderSessionToken, this.client, continuation);
        postBlobCoroutine.scope = obj;
        return postBlobCoroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a fresh copy and runs it immediately, passing Unit.INSTANCE as the initial
        // result.
        return ((PostBlobCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultUtils.throwOnFailure(result);
            JSONObject payload = ContactNames.putString(this.queueId, new JSONObject(), "queueId")
                    .put("blob", this.blob)
                    .put("contentKind", ZionApiClientKt.normalizeContentKind(this.contentKind));
            // A null, zero or negative TTL leaves offlineTtl out of the payload: 0 is omitted,
            // while 3600 is sent as 3600.
            Integer ttl = this.offlineTtl;
            if (ttl != null && ttl.intValue() > 0) {
                payload.put("offlineTtl", ttl.intValue());
            }
            if (this.toSessionToken != null) {
                // The token is trimmed before the check, so "  abc " is sent as "abc" and "   " is
                // omitted.
                String recipient = StringUtils.trim(this.toSessionToken).toString();
                // The recipient is added only when StringUtils.isBlank returns false for the processed token.
                if (!StringUtils.isBlank(recipient)) {
                    payload.put("toSessionToken", recipient);
                }
            }
            // An explicit sender token wins; otherwise fall back to the client's own token.
            String sender = null;
            if (this.senderSessionToken != null) {
                sender = StringUtils.trim(this.senderSessionToken).toString();
                // A token that is blank after trimming counts as absent so the fallback below
                // applies; for example "  " falls back to the client's token.
                if (StringUtils.isBlank(sender)) {
                    sender = null;
                }
            }
            if (sender == null) {
                String fallback = ZionSyncClient.getSessionToken(this.client);
                if (fallback != null) {
                    sender = StringUtils.trim(fallback).toString();
                    if (StringUtils.isBlank(sender)) {
                        sender = null;
                    }
                }
            }
            // The same value goes under two keys, and if neither source yields a non-blank token
            // both keys are omitted.
            if (sender != null) {
                payload.put("senderSessionToken", sender);
                payload.put("fromSessionToken", sender);
            }
            // The log target prefers the recipient token and otherwise uses the queue id,
            // shortened with StringUtils.take(8, ...).
            String target = this.toSessionToken != null ? StringUtils.take(8, this.toSessionToken) : StringUtils.take(8, this.queueId);
            String perfMessage = "t=" + System.currentTimeMillis() + " target=" + StringUtils.take(8, target);
            // The perf event is logged only once AppInitializer.appContext is set.
            if (AppInitializer.appContext != null) {
                ZionApplication.logEvent("PERF_SERVER_POST_START", perfMessage);
            }
            // The request is a POST to the QUEUE_PUSH URL with the payload serialized as text,
            // using the client's media type and the X-ONYX-App header.
            Request.Builder builder = new Request.Builder().url(ZionServer.INSTANCE.getQUEUE_PUSH());
            Request request = builder
                    .post(RequestBody.Companion.create(payload.toString(), ZionSyncClient.getMediaType(this.client)))
                    .header("X-ONYX-App", "zion")
                    .build();
            // execute() blocks the calling thread until the response arrives; an IOException here
            // is rethrown by the catch below.
            Response response = ZionSyncClient.getHttpClient(this.client).newCall(request).execute();
            ResponseBody body = response.body();
            // A missing body is treated as an empty string, so the error handling below needs no
            // null checks on the text.
            String responseText = body != null ? body.string() : null;
            if (responseText == null) {
                responseText = "";
            }
            if (!response.isSuccessful()) {
                // Only a 403 whose body parses as JSON with error equal to media_rejected throws
                // MediaRejectedException; any other 403 falls through to the generic handling.
                if (response.code() == 403) {
                    Object parsed;
                    try {
                        parsed = new JSONObject(responseText);
                    } catch (Throwable e) {
                        // A parse failure becomes a Result.Failure, which maps to a null error on
                        // the next line.
                        parsed = new Result.Failure(e);
                    }
                    JSONObject error = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
                    if (CoroutineUtils.areEqual(error != null ? error.optString("error") : null, "media_rejected")) {
                        // Example: a body of {"error":"media_rejected"} with no reason throws
                        // media_rejected:recipient_media_disabled.
                        String reason = error.optString("reason", "recipient_media_disabled");
                        throw new MediaRejectedException("media_rejected:".concat(reason));
                    }
                }
                // The description is built from the body text and the status code, and it is
                // checked for blob_too_large next.
                String message = ZionSyncClient.describeError(this.client, responseText, response.code());
                // A 413, or a message containing blob_too_large, ends in
                // ErrorUtils.fail("media_too_large"). Other failures are recorded and return
                // FALSE; success returns TRUE.
                if (response.code() != 413 && !message.contains("blob_too_large")) {
                    ZionSyncClient.recordError(this.client, message);
                    return Boolean.FALSE;
                }
                ErrorUtils.fail("media_too_large");
                return null;
            }
            return Boolean.TRUE;
        } catch (Throwable thrown) {
            // Checked exceptions from the network call and JSON building leave the coroutine as
            // they are, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original throwable itself is thrown.
        throw (T) thrown;
    }
}
