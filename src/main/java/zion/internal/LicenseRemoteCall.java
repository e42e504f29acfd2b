/*
 * Runs license-server operations as a Kotlin coroutine lambda that captures a license code, device
 * hash, public key and a variant number. A caller invokes it with a CoroutineScope and a
 * Continuation; invoke builds a fresh copy through create, which stores the scope, and runs
 * invokeSuspend on that copy at once. invokeSuspend makes synchronous OkHttp calls with no
 * suspension point, so the calling thread blocks on each response. Activation, status and
 * verification hand off to LicenseClient, while deactivation and ping build their requests here,
 * trying several endpoint paths before one fallback request.
 */
package zion.internal;

import java.util.Iterator;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * One suspend block per license operation, chosen by variant: 0 activates, 1 deactivates, 2 checks
 * status, 3 pings, and any other value verifies. Every run returns a ResultExtractor, and errors
 * thrown inside the operation are caught as a Result.Failure instead of being thrown on.
 */
public final class LicenseRemoteCall extends AbstractSuspendLambda implements Function2 {
    /**
     * Selects the operation in invokeSuspend; create copies it to the new instance, mapping any
     * value other than 0 to 3 to 4.
     */
    public final int variant;
    /**
     * Set by create to the receiver scope before invokeSuspend runs on the copy.
     */
    public Object scope;
    public final String val$deviceHash;
    public final String val$licenseCode;
    public final String val$publicKey;

    /**
     * Argument order differs from field order; the continuation goes to the base class with arity
     * 2, matching the two-argument invoke.
     */
    public LicenseRemoteCall(String licenseCode, String deviceHash, String publicKey, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.val$licenseCode = licenseCode;
        this.val$deviceHash = deviceHash;
        this.val$publicKey = publicKey;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.variant) {
            case 0: {
                LicenseRemoteCall licenseRemoteCall = new LicenseRemoteCall(this.val$licenseCode, this.val$deviceHash, this.val$publicKey, continuation, 0);
                licenseRemoteCall.scope = value;
                return licenseRemoteCall;
            }
            case 1: {
                LicenseRemoteCall licenseRemoteCall = new LicenseRemoteCall(this.val$licenseCode, this.val$deviceHash, this.val$publicKey, continuation, 1);
                licenseRemoteCall.scope = value;
                return licenseRemoteCall;
            }
            case 2: {
                LicenseRemoteCall licenseRemoteCall = new LicenseRemoteCall(this.val$licenseCode, this.val$deviceHash, this.val$publicKey, continuation, 2);
                licenseRemoteCall.scope = value;
                return licenseRemoteCall;
            }
            case 3: {
                LicenseRemoteCall licenseRemoteCall = new LicenseRemoteCall(this.val$licenseCode, this.val$deviceHash, this.val$publicKey, continuation, 3);
                licenseRemoteCall.scope = value;
                return licenseRemoteCall;
            }
            default: {
                LicenseRemoteCall licenseRemoteCall = new LicenseRemoteCall(this.val$licenseCode, this.val$deviceHash, this.val$publicKey, continuation, 4);
                licenseRemoteCall.scope = value;
                return licenseRemoteCall;
            }
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) receiver;
        Continuation continuation = (Continuation) completion;
        switch (this.variant) {
            case 0:
                return ((LicenseRemoteCall) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 1:
                return ((LicenseRemoteCall) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 2:
                return ((LicenseRemoteCall) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 3:
                return ((LicenseRemoteCall) create(coroutineScope, continuation)).invokeSuspend(unit);
            default:
                return ((LicenseRemoteCall) create(coroutineScope, continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.variant;
        final String publicKey = this.val$publicKey;
        final String deviceHash = this.val$deviceHash;
        final String licenseCode = this.val$licenseCode;
        switch (kind) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                // Placed before the try, so a failure passed in as the resume value is thrown out
                // of invokeSuspend rather than wrapped.
                ResultUtils.throwOnFailure(result);
                Object outcome;
                try {
                    LicenseClient licenseClient = LicenseClient.INSTANCE;
                    // Any throwable from the call, network errors included, becomes a
                    // Result.Failure, so the caller reads success or failure from the returned
                    // ResultExtractor.
                    outcome = LicenseClient.activate(licenseCode, deviceHash, publicKey);
                } catch (Throwable error) {
                    // Catching Throwable also catches Errors and cancellation exceptions, so those
                    // come back as Failure values too.
                    outcome = new kotlin.Result.Failure(error);
                }
                return new ResultExtractor(outcome);
            }
            case 1: {
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                ResultUtils.throwOnFailure(result);
                Object outcome;
                try {
                    LicenseClient licenseClient = LicenseClient.INSTANCE;
                    // Paths are tried in this order; the first that answers successfully ends the
                    // loop, and its JSON decides the result.
                    Iterator it = CoroutineUtils.listOf(new String[]{"/api/v1/license/deactivate", "/api/v1/license/unbind", "/license/deactivate"}).iterator();
                    // Try each endpoint; ignorable failures move on to the next one.
                    Object attempt;
                    while (true) {
                        if (!it.hasNext()) {
                            // All paths are used up, either because every failure was ignorable or
                            // because the list was empty; null sends control to the single
                            // fallback request below.
                            attempt = null;
                            break;
                        }
                        String path = (String) it.next();
                        try {
                            // Inputs are normalised on each attempt: the code is trimmed and
                            // upper-cased and the hash trimmed and lower-cased with Locale.ROOT,
                            // so a code of " ab-12 " is sent as "AB-12" whatever the device
                            // locale.
                            String trimmedCode = StringUtils.trim(licenseCode).toString();
                            Locale locale = Locale.ROOT;
                            String upperCase = trimmedCode.toUpperCase(locale);
                            String lowerCase = StringUtils.trim(deviceHash).toString().toLowerCase(locale);
                            // Each value goes into the body under both a snake_case and a
                            // camelCase key.
                            JSONObject payload = new JSONObject().put("license_code", upperCase).put("licenseCode", upperCase).put("device_hash", lowerCase).put("deviceHash", lowerCase);
                            String sessionToken = StringUtils.trim("").toString();
                            if (!StringUtils.isBlank(sessionToken)) {
                                payload.put("zion_session_token", sessionToken);
                                payload.put("zionSessionToken", sessionToken);
                                payload.put("session_token", sessionToken);
                                payload.put("sessionToken", sessionToken);
                            }
                            if (!StringUtils.isBlank(publicKey)) {
                                payload.put("pubKey", StringUtils.trim(publicKey).toString());
                            }
                            payload.put("distribution_channel", "apk_sideload");
                            payload.put("distributionChannel", "apk_sideload");
                            // The server base from LicenseClient.server() has the path appended
                            // directly, so a base ending in a slash yields a double slash.
                            Request.Builder url = new Request.Builder().url(LicenseClient.INSTANCE.server() + path);
                            String json = payload.toString();
                            // execute() is synchronous in OkHttp and blocks until a response
                            // arrives or an I/O error is thrown.
                            Response response = LicenseClient.httpClient.newCall(url.post(RequestBody.Companion.create(json, LicenseClient.JSON_MEDIA_TYPE)).build()).execute();
                            try {
                                ResponseBody body = response.body();
                                // A missing body becomes an empty string, so the error path still
                                // has text; on a success response an empty body makes new
                                // JSONObject throw, which becomes a failure for this path.
                                String string = body != null ? body.string() : null;
                                if (string == null) {
                                    string = "";
                                }
                                if (!response.isSuccessful()) {
                                    // Responses outside 200–299 become an exception built from the
                                    // status code and body text, which the per-path catch turns
                                    // into a failure.
                                    throw LicenseClient.toHttpException(response.code(), string);
                                }
                                // A success whose JSON lacks a deactivated field counts as false,
                                // not as a missing answer, so it still ends the loop without
                                // trying later paths.
                                attempt = Boolean.valueOf(new JSONObject(string).optBoolean("deactivated", false));
                            } catch (Throwable failure) {
                                // The response goes to closeFinally together with the error before
                                // the error is rethrown, so it is released on the failure path as
                                // well; the success path closes it right after.
                                ResultUtils.closeFinally(response, failure);
                                throw failure;
                            }
                            response.close();
                        } catch (Throwable failure) {
                            // Any throwable from this attempt, parse and HTTP errors included, is
                            // held as a Failure and judged below instead of leaving the loop.
                            attempt = new kotlin.Result.Failure(failure);
                        }
                        if (attempt instanceof kotlin.Result.Failure) {
                            Throwable attemptError = ResultExtractor.exceptionOrNull(attempt);
                            // A failure that LicenseClient.isIgnorableError rejects stops the
                            // search at once: it is rethrown to the outer catch and becomes the
                            // returned Failure, so later paths are not tried. Ignorable failures
                            // fall through to the next path.
                            if (attemptError != null && !LicenseClient.isIgnorableError(attemptError)) {
                                throw attemptError;
                            }
                            continue;
                        }
                        ResultUtils.throwOnFailure(attempt);
                        break;
                    }
                    boolean deactivated;
                    // After the loop attempt is either null or a Boolean, since every failure
                    // either continues or throws.
                    Boolean found = (Boolean) attempt;
                    if (found != null) {
                        deactivated = found;
                    } else {
                        LicenseClient fallbackClient = LicenseClient.INSTANCE;
                        // The fallback body carries only the upper-cased code and the trimmed
                        // public key, with pubKey always present, and posts to
                        // /license/deactivate, the last path in the list. Its errors are not
                        // checked against isIgnorableError; any of them lands in the outer catch.
                        JSONObject fallbackPayload = new JSONObject().put("licenseCode", StringUtils.trim(licenseCode).toString().toUpperCase(Locale.ROOT)).put("pubKey", StringUtils.trim(publicKey).toString());
                        Request.Builder fallbackUrl = new Request.Builder().url(LicenseClient.INSTANCE.server() + "/license/deactivate");
                        String fallbackJson = fallbackPayload.toString();
                        Response fallbackResponse = LicenseClient.httpClient.newCall(fallbackUrl.post(RequestBody.Companion.create(fallbackJson, LicenseClient.JSON_MEDIA_TYPE)).build()).execute();
                        try {
                            ResponseBody body = fallbackResponse.body();
                            String string = body != null ? body.string() : null;
                            if (string == null) {
                                string = "";
                            }
                            if (!fallbackResponse.isSuccessful()) {
                                // A failing fallback response throws here, and because this sits
                                // inside the outer try it becomes the returned Failure.
                                throw LicenseClient.toHttpException(fallbackResponse.code(), string);
                            }
                            deactivated = new JSONObject(string).optBoolean("deactivated", false);
                        } catch (Throwable failure) {
                            ResultUtils.closeFinally(fallbackResponse, failure);
                            throw failure;
                        }
                        fallbackResponse.close();
                    }
                    // Autoboxed to Boolean, so a successful ResultExtractor holds a Boolean value.
                    outcome = deactivated;
                } catch (Throwable error) {
                    outcome = new kotlin.Result.Failure(error);
                }
                return new ResultExtractor(outcome);
            }
            case 2: {
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                ResultUtils.throwOnFailure(result);
                Object outcome;
                try {
                    LicenseClient licenseClient = LicenseClient.INSTANCE;
                    // Whatever LicenseClient returns is wrapped directly; whatever it throws
                    // becomes a Failure, as in the other branches.
                    outcome = LicenseClient.checkStatus(licenseCode, deviceHash, publicKey);
                } catch (Throwable error) {
                    outcome = new kotlin.Result.Failure(error);
                }
                return new ResultExtractor(outcome);
            }
            case 3: {
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                ResultUtils.throwOnFailure(result);
                Object outcome;
                try {
                    LicenseClient licenseClient = LicenseClient.INSTANCE;
                    // Same retry scheme as deactivation over two ping paths, reading the alive
                    // field instead of deactivated.
                    Iterator it = CoroutineUtils.listOf(new String[]{"/license/ping", "/api/v1/license/ping"}).iterator();
                    // Try each endpoint; ignorable failures move on to the next one.
                    Object attempt;
                    while (true) {
                        if (!it.hasNext()) {
                            attempt = null;
                            break;
                        }
                        String path = (String) it.next();
                        try {
                            String trimmedCode = StringUtils.trim(licenseCode).toString();
                            Locale locale = Locale.ROOT;
                            String upperCase = trimmedCode.toUpperCase(locale);
                            String lowerCase = StringUtils.trim(deviceHash).toString().toLowerCase(locale);
                            // Same normalisation and duplicate snake_case and camelCase keys as
                            // the deactivation payload.
                            JSONObject payload = new JSONObject().put("license_code", upperCase).put("licenseCode", upperCase).put("device_hash", lowerCase).put("deviceHash", lowerCase);
                            String sessionToken = StringUtils.trim("").toString();
                            if (!StringUtils.isBlank(sessionToken)) {
                                payload.put("zion_session_token", sessionToken);
                                payload.put("zionSessionToken", sessionToken);
                                payload.put("session_token", sessionToken);
                                payload.put("sessionToken", sessionToken);
                            }
                            if (!StringUtils.isBlank("")) {
                                payload.put("pubKey", StringUtils.trim("").toString());
                            }
                            payload.put("distribution_channel", "apk_sideload");
                            payload.put("distributionChannel", "apk_sideload");
                            Request.Builder url = new Request.Builder().url(LicenseClient.INSTANCE.server() + path);
                            String json = payload.toString();
                            Response response = LicenseClient.httpClient.newCall(url.post(RequestBody.Companion.create(json, LicenseClient.JSON_MEDIA_TYPE)).build()).execute();
                            try {
                                ResponseBody body = response.body();
                                String string = body != null ? body.string() : null;
                                if (string == null) {
                                    string = "";
                                }
                                if (!response.isSuccessful()) {
                                    throw LicenseClient.toHttpException(response.code(), string);
                                }
                                // A missing alive field reads as false, and like any success it
                                // ends the loop.
                                attempt = Boolean.valueOf(new JSONObject(string).optBoolean("alive", false));
                            } catch (Throwable failure) {
                                ResultUtils.closeFinally(response, failure);
                                throw failure;
                            }
                            response.close();
                        } catch (Throwable failure) {
                            attempt = new kotlin.Result.Failure(failure);
                        }
                        if (attempt instanceof kotlin.Result.Failure) {
                            Throwable attemptError = ResultExtractor.exceptionOrNull(attempt);
                            // As for deactivation, a non-ignorable error abandons the remaining
                            // paths and becomes the returned Failure.
                            if (attemptError != null && !LicenseClient.isIgnorableError(attemptError)) {
                                throw attemptError;
                            }
                            continue;
                        }
                        ResultUtils.throwOnFailure(attempt);
                        break;
                    }
                    boolean alive;
                    Boolean found = (Boolean) attempt;
                    if (found != null) {
                        alive = found;
                    } else {
                        LicenseClient fallbackClient = LicenseClient.INSTANCE;
                        // The fallback reuses /license/ping, the first path in the list, with only
                        // the code and the trimmed public key.
                        JSONObject fallbackPayload = new JSONObject().put("licenseCode", StringUtils.trim(licenseCode).toString().toUpperCase(Locale.ROOT)).put("pubKey", StringUtils.trim(publicKey).toString());
                        Request.Builder fallbackUrl = new Request.Builder().url(LicenseClient.INSTANCE.server() + "/license/ping");
                        String fallbackJson = fallbackPayload.toString();
                        Response fallbackResponse = LicenseClient.httpClient.newCall(fallbackUrl.post(RequestBody.Companion.create(fallbackJson, LicenseClient.JSON_MEDIA_TYPE)).build()).execute();
                        try {
                            ResponseBody body = fallbackResponse.body();
                            String string = body != null ? body.string() : null;
                            if (string == null) {
                                string = "";
                            }
                            if (!fallbackResponse.isSuccessful()) {
                                throw LicenseClient.toHttpException(fallbackResponse.code(), string);
                            }
                            alive = new JSONObject(string).optBoolean("alive", false);
                        } catch (Throwable failure) {
                            ResultUtils.closeFinally(fallbackResponse, failure);
                            throw failure;
                        }
                        fallbackResponse.close();
                    }
                    outcome = alive;
                } catch (Throwable error) {
                    outcome = new kotlin.Result.Failure(error);
                }
                return new ResultExtractor(outcome);
            }
            default: {
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                ResultUtils.throwOnFailure(result);
                Object outcome;
                try {
                    LicenseClient licenseClient = LicenseClient.INSTANCE;
                    // Any variant not matched above, including the 4 that create assigns, runs
                    // verification.
                    outcome = LicenseClient.verify(licenseCode, deviceHash, publicKey);
                } catch (Throwable error) {
                    outcome = new kotlin.Result.Failure(error);
                }
                return new ResultExtractor(outcome);
            }
        }
    }
}
