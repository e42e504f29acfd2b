package zion.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;

/**
 * Applies the app-wide Tor routing policy of {@link TorManager} to an OkHttp client builder.
 */
public final class HttpClientConfigurer implements Function1<OkHttpClient.Builder, Unit> {
    /** Which client the configurer is for (7: the media relay client of RelayUrls). */
    public final int kind;

    private HttpClientConfigurer() {
        this.kind = 0;
    }

    public HttpClientConfigurer(int kind) {
        this.kind = kind;
    }

    /** As a TorManager.buildClient configurer: applies the routing policy to the client being built. */
    @Override
    public Unit invoke(OkHttpClient.Builder builder) {
        configure(builder);
        return Unit.INSTANCE;
    }

    /**
     * With Tor enabled the builder gets the Tor proxy selector and DNS; with Tor off it connects
     * directly, ignoring any system proxy.
     */
    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        return TorManager.INSTANCE.applyProxy(builder);
    }
}
