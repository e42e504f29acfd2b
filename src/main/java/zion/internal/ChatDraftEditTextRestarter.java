package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** The restart lambda of ChatDraftEditText: calls it again with the arguments captured when it was built. */
public final class ChatDraftEditTextRestarter implements Function2 {
    public final String text; public final Function1 onSend; public final boolean enabled; public final String hint;
    public final boolean mediaEnabled; public final Function1 onAttachmentSelected; public final Function2 buttonContent;
    public final Modifier modifier; public final ThemeMode themeMode; public final int changed; public final int defaults;

    public ChatDraftEditTextRestarter(String text, Function1 onSend, boolean enabled, String hint, boolean mediaEnabled,
            Function1 onAttachmentSelected, Function2 buttonContent, Modifier modifier, ThemeMode themeMode, int changed, int defaults) {
        this.text = text; this.onSend = onSend; this.enabled = enabled; this.hint = hint; this.mediaEnabled = mediaEnabled;
        this.onAttachmentSelected = onAttachmentSelected; this.buttonContent = buttonContent; this.modifier = modifier;
        this.themeMode = themeMode; this.changed = changed; this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object int1) {
        ((Integer) int1).getClass();
        ChatDraftEditTextKt.ChatDraftEditText(text, onSend, enabled, hint, mediaEnabled, onAttachmentSelected, buttonContent,
                modifier, themeMode, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
