/*
 * Continuation frame for a suspending call. On resume it keeps the result, marks itself resumed
 * and re-enters InboundMessages.downloadRelayMedia, passing null for the first three arguments.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.app.crypto.ZionPrivacyCrypto;
import kotlin.coroutines.Continuation;

public final class PrivacyEncryptContinuation extends ContinuationFrame {
    public Object result;
    public int state;
    public String alias;
    public ZionPrivacyCrypto.PrivacyPlaintext plaintext;
    public Context context;

    public PrivacyEncryptContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the suspending function.
        this.state |= Integer.MIN_VALUE;
        return InboundMessages.downloadRelayMedia(null, null, null, this);
    }
}
