/*
 * Postpones a ZionSyncClient lookup for one key until invoke runs: switchId 0 resolves auth and
 * any other value resolves pairing, each through a static method that receives the client and the
 * key.
 */
package zion.internal;

import kotlin.jvm.functions.Function0;

public final class DeferredLookup implements Function0 {
    public final int switchId;
    public final ZionSyncClient host;
    public final String key;

    public DeferredLookup(ZionSyncClient syncClient, String key, int i) {
        this.switchId = i;
        this.host = syncClient;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        int i = this.switchId;
        String key = this.key;
        ZionSyncClient syncClient = this.host;
        switch (i) {
            case 0:
                return ZionSyncClient.resolveAuth(syncClient, key);
            default:
                return ZionSyncClient.resolvePairing(syncClient, key);
        }
    }
}
