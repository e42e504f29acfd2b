/*
 * Zero-argument supplier whose selector picks what invoke returns. Selectors 0 to 8 each return a
 * fixed accessor result, constant or enum value. Any other value builds an OkHttp certificate
 * pinner for four host names, each pinned to the same three SHA-256 key hashes.
 */
package zion.internal;

import com.bravirel.app.pairing.ZionSessionSync;
import com.bravirel.core.ZionServer;

import java.util.List;

import okhttp3.CertificatePinner;
import kotlin.jvm.functions.Function0;

public final class SwitchSupplier implements Function0 {
    public final int selector;

    public SwitchSupplier(int sel) {
        this.selector = sel;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: return ZionServer.c();
            case 1: return ZionServer.b();
            case 2: return ZionSessionSync.f();
            case 3: return ZionSyncClient.getHttpClient();
            case 4: return ZionSyncClient.getSseClient();
            case 5: return ZionSyncClient.getSessionSigner();
            case 6: return ZionStateChecks.defaults;
            case 7: return ZionStateChecks.defaults.value;
            case 8: return PaletteKind.VOID_COBALT;
        }
        // OkHttp accepts a connection to a pinned host when any one of that host's pins matches a
        // certificate in the chain, so the three hashes for each host act as alternatives.
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (final String domain : (List<String>) CoroutineUtils.asList(new String[]{
                "service.example",
                "www.service.example",
                "socket2.service.example",
                "licenses.service.example"})) {
            builder.add(domain, "sha256/rsQacEF3zLIrOW1xPKwW2sfSULeqShVvQf4yDuPx3YQ=");
            builder.add(domain, "sha256/brzvtCELCIZUo4sD/qPX0ccRtPsd3DY6RfmxpOU9oB4=");
            builder.add(domain, "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
        }
        return builder.build();
    }
}
