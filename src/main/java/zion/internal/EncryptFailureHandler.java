/*
 * Coroutine body that runs after an error. It removes every message whose id equals tempId from
 * the view model's messages flow, notifies the view model, then sets a status message derived from
 * the error. create and invoke build a fresh instance with the same fields and run it at once. The
 * variant field only changes how the status text is chosen.
 */
package zion.internal;

import com.bravirel.app.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class EncryptFailureHandler extends AbstractSuspendLambda implements Function2 {
    public final int variant;
    public final ChatViewModel viewModel;
    public final Exception error;
    public final long tempId;

    public EncryptFailureHandler(ChatViewModel zionViewModel, Exception exc, long j, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.viewModel = zionViewModel;
        this.error = exc;
        this.tempId = j;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.variant) {
            case 0:
                // create keeps variant 0 as 0 and maps any other variant to 1.
                return new EncryptFailureHandler(this.viewModel, this.error, this.tempId, continuation, 0);
            default:
                return new EncryptFailureHandler(this.viewModel, this.error, this.tempId, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((EncryptFailureHandler) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultUtils.ensureSuccess(value);
        MutableStateFlow messages = this.viewModel.getMessagesFlow();
        Object current;
        ArrayList remaining;
        // drop the message that carries this temporary id
        do {
            current = messages.getValue();
            remaining = new ArrayList<>();
            for (Object item : (List) current) {
                if (((ZionMessage) item).getId() == this.tempId) {
                    continue;
                }
                remaining.add(item);
            }
        } while (!messages.compareAndSet(current, remaining));
        this.viewModel.notifyMessagesChanged();
        String message = this.error.getMessage();
        // Variant 0 shows the error's own message unless it is null or blank, and then falls back
        // to the localized error_encrypt_no_key text.
        if (this.variant == 0) {
            if (message == null || StringUtils.isBlank(message)) {
                message = this.viewModel.getLocalizedString(R.string.error_encrypt_no_key);
            }
        } else {
            // Variant 1 replaces messages mentioning encrypt_failed or missing_inbound_queue, and
            // blank ones, with that same localized text. Any other message is shown as it is.
            if (message == null) {
                message = "";
            }
            if (StringUtils.contains(message, "encrypt_failed", true)) {
                message = this.viewModel.getLocalizedString(R.string.error_encrypt_no_key);
            } else if (StringUtils.contains(message, "missing_inbound_queue", true)) {
                message = this.viewModel.getLocalizedString(R.string.error_encrypt_no_key);
            } else if (StringUtils.isBlank(message)) {
                message = this.viewModel.getLocalizedString(R.string.error_encrypt_no_key);
            }
        }
        this.viewModel.setStatusMessage(message);
        return Unit.INSTANCE;
    }
}
