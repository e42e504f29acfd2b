package zion.internal;

import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves through {@link SseDnsResolver} when Tor is ready,
 * otherwise falls back to the system resolver.
 */
public final class SystemOrSseDnsResolver implements Dns {
    @Override
    public final List lookup(String hostname) throws UnknownHostException {
        // A null hostname throws before any lookup. Tor readiness is checked on every call, so the
        // resolver used follows the current Tor state.
        hostname.getClass();
        return TorManager.INSTANCE.isTorReady() ? SseDnsResolver.INSTANCE.lookup(hostname) : Dns.SYSTEM.lookup(hostname);
    }
}
