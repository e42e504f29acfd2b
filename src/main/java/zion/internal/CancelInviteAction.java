package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The block ActionThunk kind 4 launches (built like a suspend lambda: view model, member, completion,
 * arity): CancelInviteAction.kt's suspend function for the member.
 */
public final class CancelInviteAction implements Function2 {
    public final PairingViewModel viewModel;
    public final String name;

    public CancelInviteAction(PairingViewModel viewModel, String name, Continuation completion, int arity) {
        this.viewModel = viewModel;
        this.name = name;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return CancelInviteActionKt.CancelInviteAction(viewModel, name, (Continuation) continuation);
    }
}
