/*
 * Defers one of three static ZionSyncClient profile calls, chosen by kind, until invoke runs. Each
 * call receives the session name, the client and the JSON payload in that same order, and invoke
 * returns whatever the chosen call returns.
 */
package zion.internal;

import org.json.JSONObject;
import kotlin.jvm.functions.Function0;

public final class ProfileRequestAction implements Function0 {
    public final int kind;
    public final ZionSyncClient client;
    public final JSONObject payload;
    public final String sessionName;

    /**
     * This constructor always selects kind 0, the postProfile call.
     */
    public ProfileRequestAction(String str, ZionSyncClient zionSyncClient, JSONObject jSONObject) {
        this.kind = 0;
        this.sessionName = str;
        this.client = zionSyncClient;
        this.payload = jSONObject;
    }

    @Override
    public final Object invoke() {
        String str = this.sessionName;
        JSONObject jSONObject = this.payload;
        ZionSyncClient zionSyncClient = this.client;
        switch (this.kind) {
            case 0:
                return ZionSyncClient.postProfile(str, zionSyncClient, jSONObject);
            case 1:
                return ZionSyncClient.putProfile(str, zionSyncClient, jSONObject);
            // Kind 2 and any other value fall through to syncProfile.
            default:
                return ZionSyncClient.syncProfile(str, zionSyncClient, jSONObject);
        }
    }

    /**
     * Takes an explicit kind, with an argument order different from the other constructor.
     */
    public ProfileRequestAction(ZionSyncClient zionSyncClient, JSONObject jSONObject, String str, int i) {
        this.kind = i;
        this.client = zionSyncClient;
        this.payload = jSONObject;
        this.sessionName = str;
    }
}
