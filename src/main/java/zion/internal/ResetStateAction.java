/*
 * Zero-argument action that swaps one piece of UI state for another. invoke clears the first
 * MutableState, then stores in the second a new value built from the chat preview's peer and the
 * label, with its type chosen by kind. Kind 0 builds InitialState, kind 1 PurgeAdmin, and any
 * other kind ErrorStateValue.
 */
package zion.internal;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final int kind;
    public final ChatPreview chatPreview;
    public final String label;
    public final MutableState clearedState;
    public final MutableState nextState;

    public ResetStateAction(ChatPreview chatPreview, String label, MutableState clearedState, MutableState nextState, int kind) {
        this.kind = kind;
        this.chatPreview = chatPreview;
        this.label = label;
        this.clearedState = clearedState;
        this.nextState = nextState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.clearedState.setValue(null);
                // getPeer is called when the action runs, not when it is created, so the new value
                // reflects the preview's peer at that moment.
                this.nextState.setValue(new InitialState(this.chatPreview.getPeer(), this.label));
                break;
            case 1:
                this.clearedState.setValue(null);
                this.nextState.setValue(new PurgeAdmin(this.chatPreview.getPeer(), this.label));
                break;
            default:
                this.clearedState.setValue(null);
                this.nextState.setValue(new ErrorStateValue(this.chatPreview.getPeer(), this.label));
                break;
        }
        // Returns Unit to satisfy the Function0 contract.
        return Unit.INSTANCE;
    }
}
