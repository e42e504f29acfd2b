/*
 * Suspend lambda with two modes sharing one session token and repository. Mode 0 signs the trimmed
 * token, sends it to the session inbox endpoint and returns the events in the response as a list
 * of JSON objects. Any other mode sends the token to the discovery register endpoint and returns
 * the daily code. create copies the captured token and repository into a new instance bound to the
 * given completion, and invoke starts that copy with Unit. Requests go through
 * ZionSyncClient.onGroupDestroyed, whose result is either the response text or null.
 */
package zion.internal;

import com.bravirel.core.ZionServer;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ServerRequestCoroutine extends AbstractSuspendLambda implements Function2 {
    public final int mode;
    public final String token;
    public final ZionSyncClient repository;

    public ServerRequestCoroutine(int mode, String token, Continuation completion, ZionSyncClient repository) {
        super(2, completion);
        this.mode = mode;
        this.token = token;
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        switch (this.mode) {
            // Any mode other than 0 becomes 1 in the copy, which invokeSuspend handles the same
            // way.
            case 0: return new ServerRequestCoroutine(0, this.token, completion, this.repository);
            default: return new ServerRequestCoroutine(1, this.token, completion, this.repository);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            // Both branches create a fresh copy and start it with Unit, so this instance's own
            // state is never resumed here.
            case 0: return ((ServerRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default: return ((ServerRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // JSONObject's calls declare JSONException; it propagates unchanged.
        try {
        switch (this.mode) {
            case 0: {
                // Rethrows before doing any work if the coroutine was resumed with a failure
                // result.
                ResultUtils.throwOnFailure(obj);
                // The token is trimmed once, and that same value is both signed and sent, so the
                // signature and the payload match.
                final String obj2 = StringUtils.trim(this.token).toString();
                // sign returns a pair; the first part is sent under ts and the second under sig.
                final Pair timestampAndSig = ZionSyncClient.torConnectQueued(this.repository).sign(obj2);
                final String str2 = (String) timestampAndSig.getFirst();
                final String str3 = (String) timestampAndSig.getSecond();
                final JSONObject jsONObject = ContactNames.jsonObjectOf("sessionToken", obj2, "ts", str2).put("sig", str3);
                final String sessionInbox = ZionServer.INSTANCE.getSESSION_INBOX();
                jsONObject.getClass();
                final String responseText = ZionSyncClient.onGroupDestroyed(this.repository, sessionInbox, jsONObject);
                // A null response and a response without an events array both give an empty list rather
                // than an error.
                if (responseText == null) {
                    return EmptyList.INSTANCE;
                }
                final JSONObject jSONObject2 = new JSONObject(responseText);
                final JSONArray jSONArray = jSONObject2.optJSONArray("events");
                if (jSONArray == null) {
                    return EmptyList.INSTANCE;
                }
                final List list = CoroutineUtils.createListBuilder();
                final int length = jSONArray.length();
                int i3 = 0;
                // An events entry is kept if it is a JSON object or a string that parses as one;
                // other strings and other types are skipped without error. For example, an array
                // holding an object, a string containing an object, the string x and the number 5
                // yields two entries.
                while (i3 < length) {
                    final Object opt = jSONArray.opt(i3);
                    if (opt instanceof JSONObject) {
                        list.add(opt);
                    } else if (opt instanceof String) {
                        Object obj3;
                        try {
                            // A parse failure is captured as a Result.Failure instead of being
                            // thrown, and is mapped to null just below.
                            obj3 = new JSONObject((String) opt);
                        } catch (final Throwable t) {
                            obj3 = new Result.Failure(t);
                        }
                        final JSONObject jSONObject5 = (JSONObject) (obj3 instanceof Result.Failure ? null : obj3);
                        if (jSONObject5 != null) {
                            list.add(jSONObject5);
                        }
                    }
                    ++i3;
                }
                return CoroutineUtils.build(list);
            }
            default: {
                ResultUtils.throwOnFailure(obj);
                // The request body holds only the token as given, under sessionToken.
                final JSONObject request = ContactNames.putString(this.token, new JSONObject(), "sessionToken");
                final String discoveryRegister = ZionServer.INSTANCE.getDISCOVERY_REGISTER();
                request.getClass();
                final String responseText2 = ZionSyncClient.onGroupDestroyed(this.repository, discoveryRegister, request);
                String dailyCode = null;
                if (responseText2 != null) {
                    final JSONObject jSONObject6 = new JSONObject(responseText2);
                    // A missing dailyCode reads as empty, which yields an empty string rather than
                    // null; otherwise the code is trimmed and upper-cased in the root locale, so "
                    // ab12 " becomes "AB12".
                    final String optString = jSONObject6.optString("dailyCode", "");
                    optString.getClass();
                    dailyCode = StringUtils.trim(optString).toString().toUpperCase(Locale.ROOT);
                    dailyCode.getClass();
                } else {
                    // ErrorUtils.fail throws, so a failed registration never yields a code.
                    ErrorUtils.fail("discovery_register_failed");
                }
                return dailyCode;
            }
        }
        } catch (Throwable e) {
            // sneakyThrow always throws itself; the throw here only tells the compiler that the
            // branch ends.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged.
        throw (T) thrown;
    }
}
