/*
 * One Function1 class serves many single-argument lambdas. The selector fixed at construction
 * picks a branch, and each invoke casts its argument to the type that branch expects. It then
 * either pulls a key or value from an app object or forwards the argument to a library static
 * method. No state besides the selector is kept, so an instance always runs the same branch. A
 * mismatched argument type fails with ClassCastException, and where a branch calls getClass, a
 * null argument fails with NullPointerException.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ListItemKt;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.input.ImeAction;
import androidx.compose.ui.text.input.TextFieldValue;

import com.bravirel.app.pairing.ZionContact;

import java.util.List;

import org.unifiedpush.android.connector.internal.LinkActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Input and output are raw Object, so type checking happens only through the casts in each branch.
 */
public final class ComposeLambdaDispatcher implements Function1 {
    /**
     * Values 0 to 28 have their own cases; any other value, negative included, takes the default
     * MediaItem branch.
     */
    public final int selector;

    public ComposeLambdaDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(final Object arg) {
        // Dispatch depends only on selector, never on the runtime type of the argument.
        switch (selector) {
        case 0: {
            final ListEntry entry = (ListEntry) (arg);
            // getClass is called only for its null check, so a null entry throws here rather than
            // later.
            entry.getClass();
            final Long id = entry.getId();
            // A missing id becomes -1, so this branch never returns null.
            return ((id == null) ? Long.valueOf(-1) : id);
        }

        case 1: {
            final GroupMember member = (GroupMember) (arg);
            member.getClass();
            // Cases 1 to 3 return the field or getter result as it is, with no substitution like
            // case 0's.
            return member.id;
        }

        case 2: {
            final ZionContact contact = (ZionContact) (arg);
            contact.getClass();
            return contact.getContactId();
        }

        case 3: {
            final ChatPreview preview = (ChatPreview) (arg);
            preview.getClass();
            return preview.getPeer();
        }

        case 4: {
            // Cases 4 to 26 only cast and delegate; the result is whatever the called library
            // method returns, and the argument is not null-checked here.
            final SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) (arg);
            return IconButtonKt.n(receiver);
        }

        case 5: {
            final SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) (arg);
            return IconButtonKt.o(receiver);
        }

        case 6: {
            final SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) (arg);
            return IconButtonKt.i(receiver);
        }

        case 7: {
            final SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) (arg);
            return IconButtonKt.c(receiver);
        }

        case 8: {
            final SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) (arg);
            return IconButtonKt.h(receiver);
        }

        case 9: {
            final ContentDrawScope drawScope = (ContentDrawScope) (arg);
            return IconKt.g(drawScope);
        }

        case 10: {
            final TextFieldBuffer buffer = (TextFieldBuffer) (arg);
            return ImeEditCommand_androidKt.g(buffer);
        }

        case 11: {
            final LanguageOption option = (LanguageOption) (arg);
            option.getClass();
            return option.code;
        }

        case 12: {
            final LazyGridItemSpanScope spanScope = (LazyGridItemSpanScope) (arg);
            return LazyGridIntervalContent.g(spanScope);
        }

        case 13: {
            final Placeable.PlacementScope placementScope = (Placeable.PlacementScope) (arg);
            return LazyGridMeasureKt.c(placementScope);
        }

        case 14: {
            final List list = (List) (arg);
            return LazyGridState.d(list);
        }

        case 15: {
            final Integer value = (Integer) (arg);
            return LazyGridStateKt.d(value);
        }

        case 16: {
            final Integer value = (Integer) (arg);
            return LazyGridStateKt.b(value);
        }

        case 17: {
            final Placeable.PlacementScope placementScope = (Placeable.PlacementScope) (arg);
            return LazyListMeasureKt.a(placementScope);
        }

        case 18: {
            final Integer value = (Integer) arg;
            return LazyListScope.c(value);
        }

        case 19: {
            final List list = (List) arg;
            return LazyListState.a(list);
        }

        case 20: {
            final Placeable.PlacementScope placementScope = (Placeable.PlacementScope) arg;
            return LazyStaggeredGridMeasureKt.b(placementScope);
        }

        case 21: {
            final List list = (List) arg;
            return LazyStaggeredGridState.b(list);
        }

        case 22: {
            final TextFieldValue textValue = (TextFieldValue) arg;
            return LegacyTextFieldState.d(textValue);
        }

        case 23: {
            final List list = (List) arg;
            return LegacyTextInputMethodRequest.c(list);
        }

        case 24: {
            final ImeAction imeAction = (ImeAction) arg;
            return LegacyTextInputMethodRequest.b(imeAction);
        }

        case 25: {
            final Boolean flag = (Boolean) arg;
            return LinkActivity.a(flag);
        }

        case 26: {
            final SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) arg;
            return ListItemKt.a(receiver);
        }

        case 27: {
            final ConfigConstants config = (ConfigConstants) arg;
            config.getClass();
            // Mutates the passed object in place and returns Unit, so callers use this branch only
            // for its side effect.
            config.enabled = false;
            return Unit.INSTANCE;
        }

        case 28: {
            final Long value = (Long) arg;
            // Only null-checks the value; any non-null Long is accepted and nothing else happens.
            value.getClass();
            return Unit.INSTANCE;
        }

        default: {
            final MediaItem item = (MediaItem) arg;
            item.getClass();
            // Joins kind and the ref's id with a colon, e.g. kind 2 and id 7 give "2:7"; a null
            // ref throws NullPointerException.
            return item.kind + ":" + item.ref.getId();
        }
        }
    }
}
