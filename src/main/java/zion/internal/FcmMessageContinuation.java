/*
 * Coroutine state object for ZionFcmMessagingService.processInBackground. When the suspended call
 * resumes, invokeSuspend stores the result, marks the state as resumed, and calls
 * processInBackground again with this object, which carries the saved progress.
 */
package zion.internal;

import com.bravirel.app.messaging.ZionFcmMessagingService;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FcmMessageContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ZionFcmMessagingService service;

    public FcmMessageContinuation(ZionFcmMessagingService service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the call below as a resumption rather than a fresh
        // start.
        this.label |= Integer.MIN_VALUE;
        return service.processInBackground(null, null, this);
    }
}
