/*
 * Proxy selector that sends every URI through the TorManager proxy once Tor is ready and uses a
 * direct connection otherwise. Connection failures are ignored.
 */
package zion.internal;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class SystemProxySelector extends ProxySelector {
    @Override
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    @Override
    public final List select(URI uri) {
        Proxy proxy;
        TorManager torManager = TorManager.INSTANCE;
        // Readiness is checked on each call, so the choice follows TorManager's current state; the
        // returned list always holds exactly one entry.
        if (torManager.isTorReady()) {
            proxy = TorManager.getProxy();
        } else {
            proxy = Proxy.NO_PROXY;
        }
        return CoroutineUtils.listOf(proxy);
    }
}
