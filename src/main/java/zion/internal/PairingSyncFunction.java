/*
 * Passes a JSONObject to ZionSessionSync together with the bound ZionPairingManager and returns
 * the result. Mode 0 goes to handlePairingRequest, every other mode to handlePairingAccept.
 */
package zion.internal;

import com.bravirel.app.pairing.ZionPairingManager;
import com.bravirel.app.pairing.ZionSessionSync;

import org.json.JSONObject;
import kotlin.jvm.functions.Function1;

public final class PairingSyncFunction implements Function1 {
    public final int mode;
    public final ZionPairingManager manager;

    public PairingSyncFunction(ZionPairingManager zionPairingManager, int i) {
        this.mode = i;
        this.manager = zionPairingManager;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // A non-JSONObject argument fails here with ClassCastException.
                return ZionSessionSync.handlePairingRequest(this.manager, (JSONObject) obj);
            default:
                return ZionSessionSync.handlePairingAccept(this.manager, (JSONObject) obj);
        }
    }
}
