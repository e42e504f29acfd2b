/*
 * Coroutine body that pings the configured health endpoints in order and returns a
 * TorE2EHealthResult. Each endpoint gets a GET with a fixed app header; a reply becomes a result
 * carrying its status code, and a thrown error becomes a result noting whether its cause chain
 * points to a blocked connection. The next endpoint is tried only after an unsuccessful result
 * flagged as a network failure, so the last such result is returned when all fail.
 */
package zion.internal;

import com.bravirel.core.ZionServer;

import java.io.IOException;
import java.net.SocketException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HealthPingProbe extends AbstractSuspendLambda implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new HealthPingProbe(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The arguments must be a CoroutineScope and a Continuation, or the casts throw; the body
        // runs with Unit as its resumed value.
        return ((HealthPingProbe) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows before any network work if the coroutine was resumed with a failure.
        ResultUtils.throwOnFailure(result);
        ZionServer.INSTANCE.getAPI_PING();

        List<String> endpoints = HealthConfig.endpoints;
        // Latency for every endpoint counts from this single start time, so a third endpoint's
        // latency includes time spent on the first two.
        long start = System.currentTimeMillis();

        TorE2EHealthResult last = null;
        Iterator it = endpoints.iterator();

        while (it.hasNext()) {
            String url = (String) it.next();

            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .header("X-ONYX-App", "zion")
                    .build();

            Object httpResult;
            try {
                Response r = HealthConfig.client()
                        .newCall(request)
                        .execute();

                try {
                    long latency = System.currentTimeMillis() - start;
                    boolean success = r.code() == 200 ||
                            r.code() == 204;

                    // A 200 or 204 counts as success; any other status, such as 503, yields the
                    // message ping_http_503.
                    String err = success ? null : "ping_http_" + r.code();

                    httpResult = new TorE2EHealthResult(
                            true,
                            success,
                            r.code(),
                            latency,
                            err,
                            false,
                            false,
                            url
                    );
                } catch (Throwable thr) {
                    // Closes the response before rethrowing, so the outer catch can turn the error
                    // into a Result.Failure.
                    ResultUtils.closeFinally(r, thr);
                    throw thr;
                }

                r.close();
            } catch (Throwable t) {
                httpResult = new Result.Failure(t);
            }

            Throwable err = ResultExtractor.exceptionOrNull(httpResult);

            if (err != null) {
                long latency = System.currentTimeMillis() - start;

                String errMsg = err.getMessage();
                // Exceptions without a message fall back to their class name, for example
                // SocketTimeoutException.
                if (errMsg == null) errMsg = err.getClass().getSimpleName();

                Throwable c = err;
                boolean torBlocked = false;

                // Walk the cause chain for a socket error or a failed connection.
                while (c != null) {
                    if (c instanceof SocketException) {
                        torBlocked = true;
                        break;
                    }

                    if (c instanceof IOException) {
                        String m = ((IOException) c).getMessage();
                        // Lowercasing with Locale.ROOT keeps the matching independent of the
                        // device locale; a null message becomes an empty string.
                        String lower = m != null ? m.toLowerCase(Locale.ROOT) : "";

                        // For example an IOException reading Failed to connect to host sets the
                        // flag, as does a SocketException anywhere in the chain.
                        if (StringUtils.contains(lower, "socks", false) ||
                                StringUtils.contains(lower, "connection refused", false) ||
                                StringUtils.contains(lower, "failed to connect", false) ||
                                StringUtils.contains(lower, "unexpected end of stream", false)) {
                            torBlocked = true;
                            break;
                        }
                    }

                    c = c.getCause();
                }

                httpResult = new TorE2EHealthResult(
                        false,
                        false,
                        null,
                        latency,
                        errMsg,
                        torBlocked,
                        true,
                        url
                );
            }

            last = (TorE2EHealthResult) httpResult;

            if (last.success || !last.networkFailure) {
                return last;
            }
        }

        // last is null only when the endpoint list is empty, since every loop pass assigns it.
        if (last == null) {
            long latency = System.currentTimeMillis() - start;

            return new TorE2EHealthResult(
                    false,
                    false,
                    null,
                    latency,
                    "no_health_endpoint",
                    false,
                    true,
                    (String) ListUtils.first(endpoints)
            );
        }

        return last;
    }

    public HealthPingProbe(int arity, Continuation completion) {
        super(arity, completion);
    }
}
