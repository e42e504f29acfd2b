/*
 * Continuation frame for the license client's device verification: on resume it stores the result,
 * sets the sign bit of resultState, and calls verifyDeviceSuspend again with null arguments,
 * passing itself as the continuation.
 */
package zion.internal;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int resultState;
    public final LicenseClient client;

    public ResultContinuation(LicenseClient licenseClient, ContinuationImpl continuation) {
        super(continuation);
        this.client = licenseClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        // The three null arguments are passed each time this frame resumes.
        Object verifyDeviceSuspend = this.client.verifyDeviceSuspend(null, null, null, this);
        // A suspension marker is passed back unchanged; any other result is wrapped in ResultExtractor.
        return verifyDeviceSuspend == CoroutineSingletons.COROUTINE_SUSPENDED ? verifyDeviceSuspend : new ResultExtractor(verifyDeviceSuspend);
    }
}
