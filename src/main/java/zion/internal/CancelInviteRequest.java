/*
 * Coroutine body that cancels a pending group invite by posting one JSON payload to up to two
 * server endpoints in turn, and turns the first decisive reply into a RemoveResult. The group id
 * is trimmed, the admin id is trimmed and lower-cased, and the member id is normalized; if any of
 * them ends up blank, no request is sent and FAILED is returned. A network failure or an
 * unrecognised error status moves on to the next endpoint. Success gives REMOVED, and a 404 or an
 * already-removed body gives ALREADY_REMOVED. create and invoke each build a fresh instance, so
 * one call never shares another's scope.
 */
package zion.internal;

import com.bravirel.core.ZionServer;

import java.util.List;
import java.util.Locale;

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
import kotlinx.coroutines.CoroutineScope;

public final class CancelInviteRequest extends AbstractSuspendLambda implements Function2 {
    /**
     * Coroutine scope handed to create; it is assigned after construction and read at the start of
     * invokeSuspend.
     */
    public Object scope;
    public final String groupId;
    public final String adminId;
    public final String memberId;
    public final ZionSyncClient client;

    public CancelInviteRequest(String groupId, String adminId, String memberId, ZionSyncClient client, Continuation continuation) {
        super(2, continuation);
        this.groupId = groupId;
        this.adminId = adminId;
        this.memberId = memberId;
        this.client = client;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CancelInviteRequest request = new CancelInviteRequest(this.groupId, this.adminId, this.memberId, this.client, continuation);
        request.scope = obj;
        return request;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts the request by building a fresh instance for this scope and running its body at
        // once with Unit as the resumed value.
        return ((CancelInviteRequest) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            // Rethrows before any work is done if the value this body was resumed with carries a
            // failure.
            ResultUtils.throwOnFailure(result);
            String string = StringUtils.trim(this.groupId).toString();
            String lowerCase = StringUtils.trim(this.adminId).toString();
            // Locale.ROOT keeps lower-casing the same whatever the device locale, so " Alice "
            // always becomes "alice".
            Locale locale = Locale.ROOT;
            String lowerCase2 = lowerCase.toLowerCase(locale);
            lowerCase2.getClass();
            String member = MessageTrust.normalize(this.memberId, locale);
            boolean groupBlank = StringUtils.isBlank(string);
            RemoveResult failed = RemoveResult.FAILED;
            // All three ids must be non-blank; for example, a group id of "  " trims to empty and
            // goes straight to FAILED.
            if (!groupBlank && !StringUtils.isBlank(lowerCase2) && !StringUtils.isBlank(member)) {
                // The session-token fields repeat the admin and member ids, so each id and token
                // pair carries the same value.
                JSONObject put = ContactNames.jsonObjectOf("groupId", string, "adminId", lowerCase2).put("adminSessionToken", lowerCase2).put("memberId", member).put("memberSessionToken", member);
                String[] strArr = new String[2];
                ZionServer server = ZionServer.INSTANCE;
                // The fixed cancel-invite endpoint is tried first, then the per-group URL built
                // from the trimmed group id.
                strArr[0] = server.getGROUP_CANCEL_INVITE();
                strArr[1] = server.groupCancelInviteApi(string);
                ZionSyncClient zionSyncClient = this.client;
                for (String url : (List<String>) CoroutineUtils.listOf(strArr)) {
                    Request.Builder builder = new Request.Builder().url(url);
                    String payload = put.toString();
                    payload.getClass();
                    Request request = builder.post(RequestBody.Companion.create(payload, ZionSyncClient.getMediaType(zionSyncClient))).header("X-ONYX-App", "zion").build();
                    Object outcome;
                    try {
                        // Runs the call synchronously and captures any Throwable, including an I/O
                        // failure, instead of letting it propagate.
                        outcome = ZionSyncClient.getHttpClient(zionSyncClient).newCall(request).execute();
                    } catch (Throwable e) {
                        outcome = new Result.Failure(e);
                    }
                    if (outcome instanceof Result.Failure) {
                        outcome = null;
                    }
                    Response response = (Response) outcome;
                    if (response == null) {
                        continue;
                    }
                    // null means this endpoint failed and the next one is tried
                    RemoveResult removeResult;
                    try {
                        if (response.isSuccessful()) {
                            removeResult = RemoveResult.REMOVED;
                        } else {
                            String text = null;
                            ResponseBody body = response.body();
                            if (body != null) {
                                text = body.string();
                            }
                            if (text == null) {
                                text = "";
                            }
                            // A 404, or a body that the client recognises as already removed,
                            // counts as done; any other error status leaves removeResult null, so
                            // the next URL is tried.
                            if (response.code() != 404 && !ZionSyncClient.isAlreadyRemoved(zionSyncClient, text)) {
                                removeResult = null;
                            } else {
                                removeResult = RemoveResult.ALREADY_REMOVED;
                            }
                        }
                    } catch (Throwable e) {
                        // Closes the response with the failure attached, then propagates the
                        // failure out of the loop.
                        ResultUtils.closeFinally(response, e);
                        throw e;
                    }
                    // The response is closed on every normal path, before the result is returned
                    // or the next URL is tried.
                    response.close();
                    if (removeResult != null) {
                        return removeResult;
                    }
                }
            }
            // Reached when an id is blank, or when every endpoint failed or returned an
            // unrecognised error.
            return failed;
        } catch (Throwable e) {
            // Any throwable, checked or not, leaves through sneakyThrow unchanged.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at run time and the original throwable
        // propagates as is; the declared return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
