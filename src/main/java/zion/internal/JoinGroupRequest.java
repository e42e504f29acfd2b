package zion.internal;

import com.bravirel.core.ZionServer;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.Result;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that posts a group join request and maps the HTTP reply to a JoinGroupResult; any
 * thrown error reaches the caller.
 */
public final class JoinGroupRequest extends AbstractSuspendLambda implements Function2 {
    public final String $groupId;
    public final String $sessionToken;
    public final ZionSyncClient this$0;
    public Object L$0;

    public JoinGroupRequest(String groupId, String sessionToken, Continuation continuation, ZionSyncClient zionSyncClient) {
        super(2, continuation);
        this.$groupId = groupId;
        this.$sessionToken = sessionToken;
        this.this$0 = zionSyncClient;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        JoinGroupRequest joinGroupRequest = new JoinGroupRequest(this.$groupId, this.$sessionToken, continuation, this.this$0);
        joinGroupRequest.L$0 = value;
        return joinGroupRequest;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((JoinGroupRequest) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object state) {
        try {
            CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
            ResultUtils.throwOnFailure(state);
            // The group id is trimmed but not checked for blank, so an empty id is still sent.
            String groupId = StringUtils.trim(this.$groupId).toString();
            String rawSessionToken = this.$sessionToken;
            ZionSyncClient zionSyncClient = this.this$0;
            // A blank explicit token counts as absent, so the stored token is used instead.
            String sessionToken = null;
            if (rawSessionToken != null) {
                sessionToken = StringUtils.trim(rawSessionToken).toString();
                if (StringUtils.isBlank(sessionToken)) {
                    sessionToken = null;
                }
            }
            if (sessionToken == null) {
                String storedToken = ZionSyncClient.getSessionToken(zionSyncClient);
                sessionToken = storedToken != null ? StringUtils.trim(storedToken).toString() : null;
                // With no usable token the result is a failed join and no request is made.
                if (sessionToken == null || StringUtils.isBlank(sessionToken)) {
                    return new JoinGroupResult(false);
                }
            }
            JSONObject jsonOf = ContactNames.jsonObjectOf("groupId", groupId, "sessionToken", sessionToken);
            // The same token goes out under three keys: sessionToken, userSessionToken and userId.
            jsonOf.put("userSessionToken", sessionToken);
            jsonOf.put("userId", sessionToken);
            Request build = new Request.Builder().url(ZionServer.INSTANCE.getGROUP_JOIN()).post(RequestBody.Companion.create(jsonOf.toString(), ZionSyncClient.getMediaType(zionSyncClient))).header("X-ONYX-App", "zion").build();
            // Blocking call that runs on whatever thread this coroutine is on.
            Response execute = ZionSyncClient.getHttpClient(zionSyncClient).newCall(build).execute();
            Object result;
            try {
                // Any non-2xx status is reported as a failed join; the body is not read.
                if (!execute.isSuccessful()) {
                    result = new JoinGroupResult(false);
                } else {
                    ResponseBody body = execute.body();
                    String responseText = null;
                    if (body != null) {
                        String raw = body.string();
                        if (raw != null) {
                            responseText = StringUtils.trim(raw).toString();
                        }
                    }
                    if (responseText == null) {
                        responseText = "";
                    }
                    // An empty or whitespace-only body still counts as a successful join.
                    if (StringUtils.isBlank(responseText)) {
                        result = new JoinGroupResult(true);
                    } else {
                        Object parsed;
                        try {
                            JSONObject json = new JSONObject(responseText);
                            boolean has = json.has("messageTimerTtlMs");
                            long optLong = json.optLong("messageTimerTtlMs", 0L);
                            // The timer is kept only when present and positive; a value of 0 gives
                            // null while the presence flag stays true.
                            Long l = (has && optLong > 0) ? new Long(optLong) : null;
                            ArrayList arrayList = new ArrayList();
                            JSONArray optJSONArray = json.optJSONArray("updatedMembers");
                            if (optJSONArray != null) {
                                int length = optJSONArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                                    if (optJSONObject != null) {
                                        String optString = optJSONObject.optString("userId", "");
                                        // User ids are trimmed and lowercased with Locale.ROOT;
                                        // blank ids skip the entry, and missing role or status
                                        // default to "member" and "accepted".
                                        String lowerCase = StringUtils.trim(optString).toString().toLowerCase(Locale.ROOT);
                                        if (!StringUtils.isBlank(lowerCase)) {
                                            arrayList.add(new GroupMember(lowerCase, optJSONObject.optString("role", "member"), optJSONObject.optString("status", "accepted")));
                                        }
                                    }
                                }
                            }
                            // A missing "ok" field is read as true.
                            parsed = new JoinGroupResult(json.optBoolean("ok", true), l, has, arrayList);
                        } catch (Throwable th) {
                            parsed = new Result.Failure(th);
                        }
                        // A body that cannot be parsed still counts as a successful join.
                        JoinGroupResult fallback = new JoinGroupResult(true);
                        result = parsed instanceof Result.Failure ? fallback : parsed;
                    }
                }
            } catch (Throwable th) {
                // Closes the response before rethrowing, so the connection is released on the
                // failure path too.
                kotlin.io.CloseableKt.closeFinally(execute, th);
                throw th;
            }
            execute.close();
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
