/*
 * Resumes LicenseClient.verifySuspend after it suspends, and wraps a finished result in a
 * ResultExtractor.
 */
package zion.internal;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation2 extends ContinuationImpl {
    public int label;
    public Object result;
    public final LicenseClient this$0;

    public OwnerContinuation2(LicenseClient licenseClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = licenseClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is stored and label's sign bit is set before re-entry. The suspended
        // marker passes through unwrapped, while any other outcome is wrapped.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.verifySuspend(null, null, null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new ResultExtractor(outcome);
    }
}
