package zion.internal;

import androidx.compose.runtime.DisposableEffectResult;

/** A disposable-effect result with nothing to undo (the effect created nothing). */
public final class EmptyEffectResult implements DisposableEffectResult {
    public final int kind;

    public EmptyEffectResult(int kind) {
        this.kind = kind;
    }

    @Override
    public final void dispose() {
    }
}
