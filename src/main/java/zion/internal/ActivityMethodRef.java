/*
 * Wraps a no-argument call on a bound receiver as a Kotlin function reference, choosing the target
 * by a fixed variant code: variant 0 calls requestNotificationsIfNeeded on a MainActivity, and any
 * other variant calls onAction on a ViewModelHost.
 */
package zion.internal;

import com.bravirel.app.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ActivityMethodRef extends FunctionReferenceImpl implements Function0 {
    /**
     * Selects which call invoke makes; it is set once in the constructor and never changes.
     */
    public final /* synthetic */ int variant;

    public ActivityMethodRef(int arity, Object object, Class owner, String name, String signature, int flags, int variant) {
        super(arity, object, owner, name, signature, flags);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        // Cases 1 and default both call onAction, so every non-zero variant behaves the same; the
        // receiver must match the cast type or a ClassCastException is thrown.
        switch (i) {
            case 0:
                ((MainActivity) this.receiver).requestNotificationsIfNeeded();
                return unit;
            case 1:
                ((ViewModelHost) this.receiver).onAction();
                return unit;
            default:
                ((ViewModelHost) this.receiver).onAction();
                return unit;
        }
    }
}
