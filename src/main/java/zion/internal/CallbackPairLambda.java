package zion.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click of a sheet row: closes the sheet, then runs the row's action. The kind (18 forward, 19 reply,
 * 20 delete in the message action sheet) only tells the rows apart.
 */
public final class CallbackPairLambda implements Function0 {
    public final Function0 onDismiss;
    public final Function0 action;
    public final int kind;

    public CallbackPairLambda(Function0 onDismiss, Function0 action, int kind) {
        this.onDismiss = onDismiss;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.onDismiss.invoke();
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
