package zion.internal;

import android.content.Intent;
import android.os.Binder;
import android.os.Process;

import com.google.firebase.messaging.EnhancedIntentService;

public final class IntentBinder extends Binder {
    public final BufferPool service;

    public IntentBinder(BufferPool bufferPool) {
        this.service = bufferPool;
    }

    /**
     * Only callers running under this app's own uid may forward intents; any other uid gets a
     * SecurityException before the intent is read.
     */
    public final void forwardIntent(IntentRequest intentRequest) {
        if (Binder.getCallingUid() == Process.myUid()) {
            Intent intent = intentRequest.intent;
            EnhancedIntentService enhancedIntentService = (EnhancedIntentService) this.service.delegate;
            // The request is handed to ResultForwarder, which runs once the processIntent task
            // completes.
            enhancedIntentService.processIntent(intent).addOnCompleteListener(new CompleteAction(2), new ResultForwarder(intentRequest, 6));
        } else {
            throw new SecurityException("Binding only allowed within app");
        }
    }
}
