/*
 * Holds the suspended state of PendingMessageSync.onMessageReceived: the context, the device and
 * pairing data, the pairing manager, contact and session, and an iterator with its index and a
 * timestamp.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.app.pairing.ZionContact;
import com.bravirel.app.pairing.ZionPairingManager;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PairingContinuation extends ContinuationImpl {
    public Context context;
    public String deviceId;
    public String pairingCode;
    public ZionPairingManager pairingManager;
    public Object result;
    public ZionContact contact;
    public ContactRecord session;
    public Iterator iterator;
    public int index;
    public int labelBits;
    public long timestamp;

    public PairingContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of labelBits, then enters onMessageReceived again with three null
        // arguments and this continuation, whose fields carry the saved values.
        this.labelBits |= Integer.MIN_VALUE;
        return PendingMessageSync.onMessageReceived(null, null, null, this);
    }
}
