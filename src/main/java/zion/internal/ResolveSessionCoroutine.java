/*
 * Resolves a code into a session token and public key with a blocking HTTP GET inside a coroutine
 * body. invoke builds a fresh instance bound to the given continuation and runs invokeSuspend.
 * That method normalizes the code, queries the discovery resolve endpoint and parses the JSON
 * reply into a CategoryGroup. It returns null when the response is unsuccessful or either field is
 * blank.
 */
package zion.internal;

import com.bravirel.core.ZionServer;

import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

public final class ResolveSessionCoroutine extends AbstractSuspendLambda implements Function2 {
    public final String code;
    public final ZionSyncClient client;

    public ResolveSessionCoroutine(ZionSyncClient zionSyncClient, String str, Continuation continuation) {
        super(2, continuation);
        this.code = str;
        this.client = zionSyncClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.code;
        return new ResolveSessionCoroutine(this.client, str, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation works on a new instance made by create that carries the same code and
        // client.
        return ((ResolveSessionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows any failure carried by the resume value before doing any work.
            ResultUtils.throwOnFailure(obj);
            // After StringUtils trimming, upper-casing with Locale.ROOT keeps the result
            // independent of device language; for example, ab12 becomes AB12.
            String normalizedCode = StringUtils.trim(this.code).toString().toUpperCase(Locale.ROOT);
            normalizedCode.getClass();
            // UTF-8 URL encoding keeps characters such as spaces or ampersands from breaking the
            // query string.
            String encode = URLEncoder.encode(normalizedCode, Charsets.UTF_8.name());
            Request build = new Request.Builder().url(ZionServer.INSTANCE.getDISCOVERY_RESOLVE() + "?code=" + encode).get().build();
            // execute blocks the calling thread until the server answers, and network failures
            // surface as IOException.
            Response execute = ZionSyncClient.getHttpClient(this.client).newCall(build).execute();
            ResponseBody body = execute.body();
            CategoryGroup categoryGroup = null;
            String str;
            if (body != null) {
                str = body.string();
            } else {
                str = null;
            }
            // A missing body becomes an empty string, so the text passed on is never null.
            if (str == null) {
                str = "";
            }
            // Responses outside the 2xx range skip parsing and return null, while a 2xx reply that
            // is not valid JSON throws JSONException.
            if (execute.isSuccessful()) {
                JSONObject jSONObject = new JSONObject(str);
                String sessionToken = ContactNames.optString("sessionToken", jSONObject, "");
                String pubKey = ContactNames.optString("pubKey", jSONObject, "");
                // Both fields must be non-blank; a reply missing either yields null rather than a
                // partial result.
                if (!StringUtils.isBlank(sessionToken) && !StringUtils.isBlank(pubKey)) {
                    categoryGroup = new CategoryGroup(sessionToken, pubKey);
                }
            }
            return categoryGroup;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows checked exceptions from the blocking network call without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to the type parameter lets the compiler accept throwing any Throwable; the
        // method never returns normally, and its RuntimeException return type lets callers write
        // throw at the call site.
        throw (T) thrown;
    }
}
