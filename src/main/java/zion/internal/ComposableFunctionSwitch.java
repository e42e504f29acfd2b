/*
 * Two-argument function object whose behaviour is fixed by the integer kind passed to the
 * constructor. invoke casts both arguments to the types the chosen branch needs and forwards them,
 * so callers must pass values of the matching types or a ClassCastException follows. Kinds 0 to 7
 * hand a SaverScope and a state object, or an Integer and a LayoutDirection, to Compose helpers.
 * Kind 8 returns Unit and kind 9 joins strings. The remaining kinds forward a Composer and an
 * Integer to content functions.
 */
package zion.internal;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material3.BottomAppBarState;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.internal.AnchoredDraggableState;
import androidx.compose.runtime.ComposableSingletons$CompositionKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;

public final class ComposableFunctionSwitch implements ComposableContent {
    /**
     * Selects the branch in invoke and is never changed after construction; any value above 28 or
     * below 0 reaches the default branch.
     */
    public final int kind;

    public ComposableFunctionSwitch(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result is whatever the target returns, typed as Object, so the caller must know
        // which kind it built to use the result.
        switch (this.kind) {
            case 0:
                // Kinds 0 to 3 all take a SaverScope and a state; they differ only in which state
                // class and which companion member receive them.
                return ((AnchoredDraggableState.Companion) null).a((SaverScope) obj, (AnchoredDraggableState) obj2);
            case 1:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).a((SaverScope) obj, (androidx.compose.foundation.gestures.AnchoredDraggableState) obj2);
            case 2:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).b((SaverScope) obj, (androidx.compose.foundation.gestures.AnchoredDraggableState) obj2);
            case 3:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).d((SaverScope) obj, (androidx.compose.foundation.gestures.AnchoredDraggableState) obj2);
            case 4:
                // Kind 4 is the only branch that takes an Integer first and a LayoutDirection
                // second rather than a scope and a state.
                return Arrangement.a((Integer) obj, (LayoutDirection) obj2);
            case 5:
                return BottomAppBarState.Companion.a((SaverScope) obj, (BottomAppBarState) obj2);
            case 6:
                return CarouselPagerState.g((SaverScope) obj, (CarouselPagerState) obj2);
            case 7:
                return CarouselState.c((SaverScope) obj, (CarouselState) obj2);
            case 8:
                // Kind 8 only casts its arguments, so a wrong type still fails, and otherwise
                // returns Unit without using them.
                byte[] contentKeyId = (byte[]) obj;
                String identifier = (String) obj2;
                return Unit.INSTANCE;
            case 9:
                String acc = (String) obj;
                KeyedContextElement element = (KeyedContextElement) obj2;
                // Kind 9 is one step of a join: with acc "" and element A the result is "A", and
                // then with acc "A" and element B it is "A, B", so no leading separator appears.
                if (acc.length() == 0) {
                    return element.toString();
                }
                return acc + ", " + element;
            case 10:
                // Kinds 10 to 28 share one shape: the Composer and the Integer go straight through
                // to a content function named after a screen element.
                return AppBarLambdas.titleContent((Composer) obj, (Integer) obj2);
            case 11:
                return ButtonLambdas.iconContent((Composer) obj, (Integer) obj2);
            case 12:
                return ButtonLambdas.labelContent((Composer) obj, (Integer) obj2);
            case 13:
                return ComposableSingletons$CompositionKt.b((Composer) obj, (Integer) obj2);
            case 14:
                return ComposableSingletons$CompositionKt.a((Composer) obj, (Integer) obj2);
            case 15:
                return CardLambdas.content((Composer) obj, (Integer) obj2);
            case 16:
                return DialogLambdas.titleContent((Composer) obj, (Integer) obj2);
            case 17:
                return TextFieldLambdas.labelContent((Composer) obj, (Integer) obj2);
            case 18:
                return TextFieldLambdas.placeholderContent((Composer) obj, (Integer) obj2);
            case 19:
                return TextFieldLambdas.leadingIconContent((Composer) obj, (Integer) obj2);
            case 20:
                return TextFieldLambdas.trailingIconContent((Composer) obj, (Integer) obj2);
            case 21:
                return TextFieldLambdas.supportingTextContent((Composer) obj, (Integer) obj2);
            case 22:
                return TextFieldLambdas.prefixContent((Composer) obj, (Integer) obj2);
            case 23:
                return TextFieldLambdas.suffixContent((Composer) obj, (Integer) obj2);
            case 24:
                return ListItemLambdas.headlineContent((Composer) obj, (Integer) obj2);
            case 25:
                return MenuLambdas.itemText((Composer) obj, (Integer) obj2);
            case 26:
                return NavigationLambdas.iconContent((Composer) obj, (Integer) obj2);
            case 27:
                return SearchLambdas.placeholderContent((Composer) obj, (Integer) obj2);
            case 28:
                return SheetLambdas.dragHandleContent((Composer) obj, (Integer) obj2);
            default:
                // Catches every kind outside 0 to 28, so an unexpected kind renders the snackbar
                // message instead of failing.
                return SnackbarLambdas.messageContent((Composer) obj, (Integer) obj2);
        }
    }
}
