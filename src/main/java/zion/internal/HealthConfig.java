package zion.internal;

import com.bravirel.core.ZionServer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.OkHttpClient;

/** Endpoints and HTTP client of the end-to-end health probe (the server's ping, reached through Tor when it is on). */
public final class HealthConfig {
    private HealthConfig() {
    }

    /** Seconds the probe waits to connect, read or write before the endpoint counts as unreachable. */
    private static final long TIMEOUT_SECONDS = 20L;

    /** The endpoints the probe tries in order: the server's ping. */
    public static final List<String> endpoints = Collections.singletonList(ZionServer.INSTANCE.getAPI_PING());

    /**
     * A fresh client with the app's Tor routing and short timeouts and no retry, so a blocked route
     * shows up as a failure instead of a long wait. Built on each call so it follows the current Tor state.
     */
    public static OkHttpClient client() {
        return TorManager.INSTANCE.buildClient(builder -> {
            builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false);
            return Unit.INSTANCE;
        });
    }
}
