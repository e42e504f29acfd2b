/*
 * Composable callback that stores one of two argument sets and, when Compose invokes it with a
 * Composer and change flags, forwards them to one of two composable functions. The constructor
 * used fixes the selector, and invoke casts the Object fields back to that set's types.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;

public final class ContextMenuLambda2 implements Function2 {
    public final MutableState state;
    public final Object modifier;
    public final Object content;
    public final Object provider;
    /**
     * 0 for the context-menu set and 1 for the media-gallery set; in set 1, modifier holds the
     * colors, content the view model and provider the Context.
     */
    public final int selector;

    public ContextMenuLambda2(Modifier mod, MutableState st, Function2 cb, BasicTextContextMenuProvider cp) {
        this.selector = 0;
        this.modifier = mod;
        this.state = st;
        this.content = cb;
        this.provider = cp;
    }

    public ContextMenuLambda2(ZionColors colors, ChatViewModel viewModel, Context context, MutableState state) {
        this.selector = 1;
        this.modifier = colors;
        this.content = viewModel;
        this.provider = context;
        this.state = state;
    }

    @Override
    public final Object invoke(Object comp, Object change) {
        Composer composer = (Composer) comp;
        // The second argument arrives boxed as an Integer and is passed on unchanged.
        int flags = ((Integer) change).intValue();
        switch (this.selector) {
            case 0:
                return BasicTextContextMenuProviderKt.e((Modifier) this.modifier, this.state, (Function2) this.content, (BasicTextContextMenuProvider) this.provider, composer, flags);
        }
        // Reached for every selector other than 0, so these casts assume the second constructor
        // built this object.
        return MediaGalleryScreenKt.mediaGalleryContent((ZionColors) this.modifier, (ChatViewModel) this.content, (Context) this.provider, this.state, composer, flags);
    }
}
