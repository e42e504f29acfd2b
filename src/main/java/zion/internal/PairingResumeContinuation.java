/*
 * Keeps the state of a suspended ZionPushSender.pushToPeer call in public fields. In this class
 * only the constructor, which links the caller's continuation and stores the owning sender, and
 * invokeSuspend write to them. Resuming stores the incoming value and calls pushToPeer again with
 * this object as the continuation.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.app.pairing.ZionPairingManager;

import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state of {@link ZionPushSender#pushToPeer}.
 */
public final class PairingResumeContinuation extends ContinuationImpl {
    public Context context;
    public String deviceId;
    public String pairingCode;
    public IdentityStore pairingState;
    public String deviceToken;
    public final ZionPushSender outerInstance;
    public ZionPairingManager pairingManager;
    public Serializable pendingPayload;
    public Integer retryCount;
    public ZionApiClient.QueuePushResult settingsRef;
    public int attemptIndex;
    public String deviceName;
    public boolean isPaired;
    public long resumeLabel;
    public ContactHolder resultFlow;
    public int resumeFlags;
    public ContactHolder contactFlow;
    public Object resumeResult;

    public PairingResumeContinuation(ZionPushSender zionPushSender, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outerInstance = zionPushSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // Setting the sign bit keeps the lower bits intact, e.g. flags 2 become 0x80000002. All
        // arguments passed below are null or false, so pushToPeer can take its earlier state only
        // from this object.
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.outerInstance.pushToPeer(null, null, null, null, null, false, this);
    }
}
