/*
 * A Function0 over a ScrollState whose kind picks the call: 0 returns ScrollState.c(state) and any
 * other value returns ScrollState.a(state).
 */
package zion.internal;

import androidx.compose.foundation.ScrollState;
import kotlin.jvm.functions.Function0;

public final class ScrollStateCheck implements Function0 {
    public final int kind;
    public final ScrollState state;

    public ScrollStateCheck(ScrollState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                return ScrollState.c(this.state);
            }
            default -> {
                return ScrollState.a(this.state);
            }
        }
    }
}
