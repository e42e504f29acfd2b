package zion.internal;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.BasicTooltipState;
import androidx.compose.foundation.BasicTooltip_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that forwards every captured value, plus the Composer and int it is invoked
 * with, to one of two tooltip functions: kind 0 calls BasicTooltipKt.i, any other value calls
 * BasicTooltip_androidKt.a.
 */
public final class TooltipComposable implements Function2 {
    public final BasicTooltipState state;
    public final Modifier modifier;
    public final PopupPositionProvider positionProvider;
    public final Function2 content;
    public final boolean persistent;
    public final boolean focusable;
    public final Function2 text;
    public final int flagsA;
    public final int flagsB;
    public final int kind;

    public TooltipComposable(PopupPositionProvider popupPositionProvider, Function2 suspendFunction2, BasicTooltipState basicTooltipState, Modifier modifier, boolean z, boolean z2, Function2 suspendFunction22, int i, int i2, int i3) {
        this.kind = i3;
        this.positionProvider = popupPositionProvider;
        this.content = suspendFunction2;
        this.state = basicTooltipState;
        this.modifier = modifier;
        this.persistent = z;
        this.focusable = z2;
        this.text = suspendFunction22;
        this.flagsA = i;
        this.flagsB = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // The first argument must be a Composer and the second a boxed Integer, or the
                // casts throw. Argument order must match the targets: position provider, content,
                // state, modifier, persistent, focusable, text, flagsA, flagsB.
                int iIntValue = ((Integer) obj2).intValue();
                return BasicTooltipKt.i(this.positionProvider, this.content, this.state, this.modifier, this.persistent, this.focusable, this.text, this.flagsA, this.flagsB, composer, iIntValue);
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                return BasicTooltip_androidKt.a(this.positionProvider, this.content, this.state, this.modifier, this.persistent, this.focusable, this.text, this.flagsA, this.flagsB, composer2, iIntValue2);
        }
    }
}
