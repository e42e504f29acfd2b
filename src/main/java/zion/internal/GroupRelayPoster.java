package zion.internal;

import com.bravirel.core.ZionServer;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.Result;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Posts one blob to the group relay and returns delivered/recipient counts. A non-2xx reply yields
 * ok=false; thrown exceptions propagate.
 */
public final class GroupRelayPoster extends AbstractSuspendLambda implements Function2 {
    public final String groupId;
    public final String blob;
    public Object result;
    public final ZionSyncClient session;
    public final String senderToken;

    public GroupRelayPoster(String groupId, String blob, String senderToken, ZionSyncClient zionSyncClient, Continuation continuation2) {
        super(2, continuation2);
        this.groupId = groupId;
        this.blob = blob;
        this.senderToken = senderToken;
        this.session = zionSyncClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        GroupRelayPoster groupRelayPoster = new GroupRelayPoster(this.groupId, this.blob, this.senderToken, this.session, continuation2);
        groupRelayPoster.result = obj;
        return groupRelayPoster;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy bound to the given continuation.
        return ((GroupRelayPoster) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            Object objSafeCall;
            String string;
            String str = null;
            String strJ1 = StringUtils.trim(this.groupId).toString();
            String strJ12 = StringUtils.trim(this.blob).toString();
            // A blank group id or blob returns a failed result without sending any request.
            if (StringUtils.isBlank(strJ1) || StringUtils.isBlank(strJ12)) {
                return new GroupRelayResult(0, 0, false);
            }
            JSONObject jSONObjectN = ContactNames.jsonObjectOf("groupId", strJ1, "blob", strJ12);
            ZionSyncClient zionSyncClient = this.session;
            String str2 = this.senderToken;
            // A non-blank explicit token takes precedence over the client's own token.
            if (str2 != null) {
                String strJ13 = StringUtils.trim(str2).toString();
                if (!StringUtils.isBlank(strJ13)) {
                    str = strJ13;
                }
            }
            // Fall back to the client's own session token
            if (str == null && (string = ZionSyncClient.getSessionToken(zionSyncClient)) != null && (str = StringUtils.trim(string).toString()) != null && StringUtils.isBlank(str)) {
                str = null;
            }
            if (str != null) {
                jSONObjectN.put("senderSessionToken", str);
            }
            // execute is synchronous and blocks the current thread until a response or an
            // exception.
            Response response = ZionSyncClient.getHttpClient(zionSyncClient).newCall(new Request.Builder().url(ZionServer.INSTANCE.getGROUP_RELAY()).post(RequestBody.Companion.create(jSONObjectN.toString(), ZionSyncClient.getMediaType(zionSyncClient))).header("X-ONYX-App", "zion").build()).execute();
            try {
                // Any status outside 2xx gives ok=false with zero counts.
                if (!response.isSuccessful()) {
                    objSafeCall = new GroupRelayResult(0, 0, false);
                } else {
                    ResponseBody responseBodyBody = response.body();
                    String string2 = "";
                    if (responseBodyBody != null) {
                        String strString = responseBodyBody.string();
                        if (strString != null) {
                            String strJ14 = StringUtils.trim(strString).toString();
                            if (strJ14 != null) {
                                string2 = strJ14;
                            }
                        }
                    }
                    // An empty or missing body counts as success with zero counts.
                    if (StringUtils.isBlank(string2)) {
                        objSafeCall = new GroupRelayResult(0, 0, true);
                    } else {
                        try {
                            JSONObject jSONObject = new JSONObject(string2);
                            // Missing keys default to 0 counts and ok=true.
                            objSafeCall = new GroupRelayResult(jSONObject.optInt("delivered", 0), jSONObject.optInt("recipients", 0), jSONObject.optBoolean("ok", true));
                        } catch (Throwable th) {
                            objSafeCall = new Result.Failure(th);
                        }
                        // An unparsable body still counts as a successful relay
                        GroupRelayResult groupRelayResult4 = new GroupRelayResult(0, 0, true);
                        if (objSafeCall instanceof Result.Failure) {
                            objSafeCall = groupRelayResult4;
                        }
                    }
                }
            } catch (Throwable th) {
                // Closes the response before rethrowing any error raised while reading it.
                ResultUtils.closeFinally(response, th);
                throw th;
            }
            response.close();
            return objSafeCall;
        } catch (Throwable undeclared) {
            // Rethrows checked exceptions, such as IOException from the call, unchanged and
            // without declaring them.
            throw sneakyThrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
