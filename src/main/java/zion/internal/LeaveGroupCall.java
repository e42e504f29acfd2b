/*
 * Suspend lambda that asks the server to remove the session user from a group, posting JSON over
 * OkHttp and yielding whether the server answered with success. The session token comes from the
 * argument or, failing that, from the token stored in the client. With neither, the call returns
 * false without making any request.
 */
package zion.internal;

import com.bravirel.core.ZionServer;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class LeaveGroupCall extends AbstractSuspendLambda implements Function2 {
    public final String groupId;
    public final String token;
    public final ZionSyncClient client;

    public LeaveGroupCall(String groupId, String token, Continuation completion, ZionSyncClient client) {
        super(2, completion);
        this.groupId = groupId;
        this.token = token;
        this.client = client;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each invocation gets a fresh copy bound to the new completion, keeping the group, token
        // and client.
        return new LeaveGroupCall(this.groupId, this.token, completion, this.client);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LeaveGroupCall) create(scope, (Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        String groupId = StringUtils.trim(this.groupId).toString();
        ZionSyncClient client = this.client;
        String sessionToken = null;
        if (this.token != null) {
            sessionToken = StringUtils.trim(this.token).toString();
            // A token that is blank after trimming counts as absent, so "  " with a stored " abc "
            // resolves to abc.
            if (StringUtils.isBlank(sessionToken)) {
                sessionToken = null;
            }
        }
        if (sessionToken == null) {
            // Fall back to the token the client holds
            String stored = ZionSyncClient.getSessionToken(client);
            if (stored != null) {
                String trimmed = StringUtils.trim(stored).toString();
                if (!StringUtils.isBlank(trimmed)) {
                    sessionToken = trimmed;
                }
            }
            if (sessionToken == null) {
                return Boolean.FALSE;
            }
        }
        try {
            JSONObject body = ContactNames.jsonObjectOf("groupId", groupId, "sessionToken", sessionToken)
                    .put("userSessionToken", sessionToken)
                    .put("userId", sessionToken);
            Request.Builder builder = new Request.Builder().url(ZionServer.INSTANCE.getGROUP_LEAVE());
            RequestBody.Companion companion = RequestBody.Companion;
            String json = body.toString();
            Request request = builder.post(companion.create(json, ZionSyncClient.getMediaType(client))).header("X-ONYX-App", "zion").build();
            // The blocking execute runs on the calling thread. try-with-resources closes the
            // response, and isSuccessful is true for codes 200 to 299.
            try (Response response = ZionSyncClient.getHttpClient(client).newCall(request).execute()) {
                return response.isSuccessful();
            }
        } catch (IOException | JSONException e) {
            // I/O and JSON failures reach the coroutine caller unwrapped. The throw keyword only
            // satisfies the compiler, since rethrow never returns.
            throw rethrow(e);
        }
    }

    // Lets a checked exception pass through unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so no check or conversion of the checked exception
        // happens.
        throw (T) thrown;
    }
}
