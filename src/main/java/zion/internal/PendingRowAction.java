package zion.internal;

import kotlin.Unit;

/**
 * The action of a sent request's row in the chat list, bound to the view model and the request's
 * peer (its session token). Kind 2 is the row's Cancel: the request is withdrawn.
 */
public final class PendingRowAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ChatViewModel viewModel;
    public final String peer;

    public PendingRowAction(ChatViewModel viewModel, String peer, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.peer = peer;
    }

    @Override
    public final Object invoke() {
        this.viewModel.cancelOutgoingPairing(this.peer);
        return Unit.INSTANCE;
    }
}
