/*
 * Kotlin continuation for LicenseClient.deactivateSuspend. On resume it stores the result, sets
 * the top bit of label to mark re-entry and calls the method again with itself. A suspended
 * outcome is passed through; any other outcome is wrapped in ResultExtractor.
 */
package zion.internal;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationAdapter extends ContinuationImpl {
    public Object result;

    public int label;

    public final LicenseClient owner;

    public ContinuationAdapter(LicenseClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.deactivateSuspend(null, null, null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new ResultExtractor(outcome);
    }
}
