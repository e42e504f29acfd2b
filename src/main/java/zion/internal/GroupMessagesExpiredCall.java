/*
 * Coroutine body that posts a group's expired message ids as JSON to the server and yields a
 * Boolean telling whether the server answered with success. invoke copies this lambda through
 * create, stores the scope on the copy and runs invokeSuspend on it once. invokeSuspend checks the
 * inputs, builds the body and runs the call synchronously on the client's OkHttp instance, then
 * closes the response. Bad input or a call that throws gives FALSE, while an error while building
 * the JSON propagates to the caller.
 */
package zion.internal;

import com.bravirel.core.ZionServer;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GroupMessagesExpiredCall extends AbstractSuspendLambda implements Function2 {
    /**
     * Filled in by create with the object passed to invoke; invokeSuspend casts it to
     * CoroutineScope.
     */
    public Object scope;
    public final String tabId;
    public final String sessionToken;
    /**
     * Must be non-empty, and each element is read as a Number and sent as a long.
     */
    public final List<Long> messageIds;
    /**
     * Supplies both the OkHttp client and the JSON media type through ZionSyncClient's static
     * accessors.
     */
    public final ZionSyncClient httpClient;

    public GroupMessagesExpiredCall(String tabId, String sessionToken, List<Long> messageIds, ZionSyncClient httpClient, Continuation continuation2) {
        super(2, continuation2);
        this.tabId = tabId;
        this.sessionToken = sessionToken;
        this.messageIds = messageIds;
        this.httpClient = httpClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Each run gets its own instance, so the scope set next never leaks between runs while the
        // immutable inputs are shared.
        GroupMessagesExpiredCall groupMessagesExpiredCall = new GroupMessagesExpiredCall(this.tabId, this.sessionToken, this.messageIds, this.httpClient, continuation2);
        groupMessagesExpiredCall.scope = obj;
        return groupMessagesExpiredCall;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Casting obj to CoroutineScope makes an argument of another type fail with
        // ClassCastException before any request is made.
        return ((GroupMessagesExpiredCall) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // Reports the expired message ids of a group to the server and returns whether the request succeeded.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        String groupId = StringUtils.trim(this.tabId).toString();
        // Locale.ROOT keeps the lowercasing independent of the device locale.
        String token = StringUtils.trim(this.sessionToken).toString().toLowerCase(Locale.ROOT);
        token.getClass();
        // A blank group id, a blank token or no ids returns FALSE before any JSON or request is
        // built, so nothing reaches the network.
        if (StringUtils.isBlank(groupId) || StringUtils.isBlank(token) || this.messageIds.isEmpty()) {
            return Boolean.FALSE;
        }
        JSONArray idArray = new JSONArray();
        Iterator it = this.messageIds.iterator();
        while (it.hasNext()) {
            idArray.put(((Number) it.next()).longValue());
        }
        JSONObject body;
        // JSONObject.put declares JSONException; it propagates unchanged.
        try {
            // The same lowercased token goes out under userSessionToken, in addition to
            // sessionToken, followed by the id array.
            body = ContactNames.jsonObjectOf("groupId", groupId, "sessionToken", token).put("userSessionToken", token).put("messageIds", idArray);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        Request.Builder builder = new Request.Builder().url(ZionServer.INSTANCE.getGROUP_MESSAGES_EXPIRED());
        RequestBody.Companion companion = RequestBody.Companion;
        String json = body.toString();
        json.getClass();
        Request request = builder.post(companion.create(json, ZionSyncClient.getMediaType(this.httpClient))).header("X-ONYX-App", "zion").build();
        Object result;
        try {
            // execute blocks the calling thread until the server answers; any throwable, including
            // I/O errors, is caught here and turned into FALSE below instead of propagating.
            result = ZionSyncClient.getHttpClient(this.httpClient).newCall(request).execute();
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        Response response = (Response) (result instanceof Result.Failure ? null : result);
        if (response == null) {
            return Boolean.FALSE;
        }
        Boolean successful;
        // If reading the status throws, the response is handed to closeFinally together with that
        // exception, and the exception is then rethrown.
        try {
            successful = response.isSuccessful();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                ResultUtils.closeFinally(response, e);
            }
        }
        // On the normal path the response is closed before returning; isSuccessful is true for
        // HTTP codes 200 through 299.
        response.close();
        return successful;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown
        // unchanged.
        throw (T) thrown;
    }
}
