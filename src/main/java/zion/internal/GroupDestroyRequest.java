/*
 * Runs as a suspend block that asks the sync server to destroy a group and reports whether the
 * HTTP call succeeded. It trims the group id, takes a session token from the explicit owner token
 * or else from the client's stored token, normalizes that token, and posts a JSON body with a
 * fixed app header. The request uses a blocking execute on the client's HTTP client, so the
 * running thread waits for the reply.
 */
package zion.internal;

import com.bravirel.core.ZionServer;

import java.util.Locale;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GroupDestroyRequest extends AbstractSuspendLambda implements Function2 {
    public final ZionSyncClient syncClient;
    public final String groupId;
    public final String ownerToken;

    public GroupDestroyRequest(String str, String str2, Continuation continuation, ZionSyncClient zionSyncClient) {
        super(2, continuation);
        this.groupId = str;
        this.ownerToken = str2;
        this.syncClient = zionSyncClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.ownerToken;
        ZionSyncClient zionSyncClient = this.syncClient;
        return new GroupDestroyRequest(this.groupId, str, continuation, zionSyncClient);
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        return ((GroupDestroyRequest) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // JSONObject.put and Call.execute throw checked exceptions, which propagate unchanged.
        try {
        // Rethrows right away if the coroutine was resumed with a failure, before any work starts.
        ResultUtils.throwOnFailure(obj);
        String str = StringUtils.trim(this.groupId).toString();
        // A blank group id returns false without any network call; for example, "   " trims to
        // empty.
        if (StringUtils.isBlank(str)) {
            return Boolean.FALSE;
        }
        JSONObject jSONObject = new JSONObject().put("groupId", str);
        ZionSyncClient zionSyncClient = this.syncClient;
        String lowerCase = null;
        String str2 = this.ownerToken;
        // The owner token is used when it is non-blank after trimming and root-locale lowercasing;
        // for example, " AbC " becomes "abc".
        if (str2 != null) {
            String trimmed = StringUtils.trim(str2).toString();
            Locale loc = Locale.ROOT;
            String strLowerCase = trimmed.toLowerCase(loc);
            if (!StringUtils.isBlank(strLowerCase)) {
                lowerCase = strLowerCase;
            }
        }
        String token = lowerCase;
        // Falls back to the stored session token, normalized the same way. If both tokens are null
        // or blank, no token fields are sent.
        if (token == null) {
            String storedToken = ZionSyncClient.getSessionToken(zionSyncClient);
            if (storedToken != null) {
                String trimmedStored = StringUtils.trim(storedToken).toString();
                Locale loc2 = Locale.ROOT;
                String strLowerCase2 = trimmedStored.toLowerCase(loc2);
                if (!StringUtils.isBlank(strLowerCase2)) {
                    token = strLowerCase2;
                }
            }
        }
        // The one chosen token is written under all four keys, including userId.
        if (token != null) {
            jSONObject.put("ownerSessionToken", token);
            jSONObject.put("sessionToken", token);
            jSONObject.put("userSessionToken", token);
            jSONObject.put("userId", token);
        }
        Request requestBuild = new Request.Builder().url(ZionServer.INSTANCE.getGROUP_DESTROY()).post(RequestBody.Companion.create(jSONObject.toString(), ZionSyncClient.getMediaType(zionSyncClient))).header("X-ONYX-App", "zion").build();
        // Try-with-resources closes the response. Only the success flag of the status is returned,
        // so any body is discarded.
        try (Response response = ZionSyncClient.getHttpClient(zionSyncClient).newCall(requestBuild).execute()) {
            return Boolean.valueOf(response.isSuccessful());
        }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
