/*
 * Callback that casts its arguments to RowScope, Composer and Integer flags and draws row content
 * using the stored spacing value.
 */
package zion.internal;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

public final class RowContentLambda implements TriFunction {

    public final int kind;

    public final long spacingBetweenContent;

    /**
     * Takes spacing first and kind second, the reverse of MovableContentLambda's constructor.
     */
    public RowContentLambda(long spacingBetweenContent, int kind) {

        this.kind = kind;
        this.spacingBetweenContent = spacingBetweenContent;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object changedFlags) {
        // kind 0 draws ChatMessageKt.chatScreenTimerRow, and any other value draws
        // EntitlementExpiryBannerKt.renewLabel.
        switch (this.kind) {
            case 0:
                return ChatMessageKt.chatScreenTimerRow(this.spacingBetweenContent, (RowScope) receiver, (Composer) composer, ((Integer) changedFlags).intValue());
            default:
                return EntitlementExpiryBannerKt.renewLabel(this.spacingBetweenContent, (RowScope) receiver, (Composer) composer, ((Integer) changedFlags).intValue());
        }
    }
}
