package zion.internal;

import okhttp3.OkHttpClient;

/**
 * Applies the app-wide Tor routing policy of {@link TorManager} to an OkHttp client builder.
 */
public final class HttpClientConfigurer {
    private HttpClientConfigurer() {
    }

    /**
     * With Tor enabled the builder gets the Tor proxy selector and DNS; with Tor off it connects
     * directly, ignoring any system proxy.
     */
    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        return TorManager.INSTANCE.applyProxy(builder);
    }
}
