/*
 * Fills a Compose lazy list with one item per message and picks one of two item renderers by the
 * mode fixed at construction. Each item gets a key, a content type and a composable body, all
 * built from the same message list, selected id, colors and jump callback.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.List;
import kotlin.Unit;

public final class LazyItemsBlock implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final List messages;
    public final Long selectedId;
    public final ZionColors colors;
    public final kotlin.jvm.functions.Function1 onJumpTo;

    public LazyItemsBlock(List messages, Long selectedId, ZionColors colors, kotlin.jvm.functions.Function1 onJumpTo, int mode) {
        this.mode = mode;
        this.messages = messages;
        this.selectedId = selectedId;
        this.colors = colors;
        this.onJumpTo = onJumpTo;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        kotlin.jvm.functions.Function1 onJumpTo = this.onJumpTo;
        ZionColors colors = this.colors;
        Long selectedId = this.selectedId;
        List messages = this.messages;
        LazyListScope scope = (LazyListScope) obj;
        // Mode 0 uses ItemContentLambda with key and type tags of 8. Every other mode uses
        // SecondaryItemContentLambda with tags of 7 and a different key helper.
        switch (mode) {
            case 0: {
                ComposeLambdaGroup keyLambda = new ComposeLambdaGroup(29);
                // The item count comes from messages.size() at this call, so the key, type and
                // content lambdas must all index into this same list.
                scope.items(messages.size(), new ItemKeyLambda(8, messages, keyLambda), new ItemTypeLambda(messages, 8),
                        ComposableLambdaKt.composableLambdaInstance(802480018, true, new ItemContentLambda(messages, selectedId, colors, onJumpTo)));
                return unit;
            }
            default: {
                ComposeLambdaDispatcher keyLambda = new ComposeLambdaDispatcher(0);
                scope.items(messages.size(), new ItemKeyLambda(7, messages, keyLambda), new ItemTypeLambda(messages, 7),
                        ComposableLambdaKt.composableLambdaInstance(802480018, true, new SecondaryItemContentLambda(messages, selectedId, colors, onJumpTo)));
                return unit;
            }
        }
    }
}
