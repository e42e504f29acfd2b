/*
 * Restartable composition callback that captures every argument of ChatInputBarKt.ChatInputBar
 * plus four changed-flag words. When invoked with a fresh Composer, it replays the call. The
 * arguments are recorded once at construction, and each invoke reuses them unchanged, recomputing
 * only three of the flag words.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatInputBarFunction implements Function2 {

    public final String text;

    public final Function1 onTextChange;

    public final boolean enabled;

    public final boolean readOnly;

    public final boolean isError;

    public final boolean singleLine;

    public final boolean focused;

    public final Function0 leadingIcon;

    public final Function0 trailingIcon;

    public final Function0 prefix;

    public final Function0 suffix;

    public final Function0 placeholder;

    public final Function0 label;

    public final Function0 supportingText;

    public final Function1 onAction;

    public final Function2 content;

    public final boolean visible;

    public final Function0 colors;

    public final Function2 decorations;

    public final Function1 onValueChange;

    public final Context context;

    public final Modifier modifier;

    /**
     * Changed-flag bitmasks from the original call. On replay the first three go through
     * RecomposeScopeImplKt.updateChangedFlags, while the fourth is passed exactly as stored.
     */
    public final int changedFlags;

    public final int changedFlags2;

    public final int changedFlags3;

    public final int changedFlags4;

    /**
     * Values are kept positionally. The argument named focused is stored in isError, and
     * waitingSend is stored in focused. Invoke passes isError and focused as ChatInputBar's fifth
     * and seventh arguments, so every value reaches ChatInputBar in the same position it had in
     * this constructor.
     */
    public ChatInputBarFunction(String text, Function1 onTextChange, boolean enabled, boolean readOnly, boolean focused, boolean singleLine, boolean waitingSend, Function0 leadingIcon, Function0 trailingIcon, Function0 prefix, Function0 suffix, Function0 placeholder, Function0 label, Function0 supportingText, Function1 onAction, Function2 content, boolean visible, Function0 colors, Function2 decorations, Function1 onValueChange, Context context, Modifier modifier, int changedFlags, int changedFlags2, int changedFlags3, int changedFlags4) {
        this.text = text;
        this.onTextChange = onTextChange;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.isError = focused;
        this.singleLine = singleLine;
        this.focused = waitingSend;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.prefix = prefix;
        this.suffix = suffix;
        this.placeholder = placeholder;
        this.label = label;
        this.supportingText = supportingText;
        this.onAction = onAction;
        this.content = content;
        this.visible = visible;
        this.colors = colors;
        this.decorations = decorations;
        this.onValueChange = onValueChange;
        this.context = context;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
        this.changedFlags4 = changedFlags4;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be a Composer. The second is only unboxed, so it must be a
        // non-null Integer, but its value is ignored.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is ORed into the first flag word before conversion; Compose restart lambdas use
        // this bit to force the call to recompose. For example, stored flags 0b0110 become 0b0111.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        // Replays with the captured arguments, the new Composer, the three recomputed flag words
        // and the raw fourth word, then always returns Unit.
        ChatInputBarKt.ChatInputBar(this.text, this.onTextChange, this.enabled, this.readOnly, this.isError, this.singleLine, this.focused, this.leadingIcon, this.trailingIcon, this.prefix, this.suffix, this.placeholder, this.label, this.supportingText, this.onAction, this.content, this.visible, this.colors, this.decorations, this.onValueChange, this.context, this.modifier, composer, changed, changed1, changed2, this.changedFlags4);
        return Unit.INSTANCE;
    }
}
