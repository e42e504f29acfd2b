/*
 * A two-argument Compose restart lambda that replays a composable call on recomposition. It
 * chooses the target by kind and passes it the five captured objects, the stored flags and the
 * composer. Kinds 0 and 3 call app screens and return Unit after deriving their changed flags from
 * the stored flags. Kinds 1 and 2, and any other value, pass the incoming integer unchanged to a
 * library helper and return what that helper returns. The dedicated constructor fixes kind 3 for
 * the message action menu; the general constructor takes the kind last, with the flags just before
 * it.
 */
package zion.internal;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
    public final Object first;
    public final int flags;
    public final int kind;
    public final Object second;
    public final Object state;
    public final Object third;
    public final Object subject;

    /**
     * Stores the four callbacks in first, second, third and state, which is the order case 3
     * unpacks them.
     */
    public ComposeContentLambda(ZionMessage zionMessage, Function0 function0, Function0 function02, Function0 function03, Function0 function04, int i) {
        this.kind = 3;
        this.subject = zionMessage;
        this.first = function0;
        this.second = function02;
        this.third = function03;
        this.state = function04;
        this.flags = i;
    }

    /**
     * The parameter order differs from the field order: the second argument goes to state, and the
     * sixth argument, flags, comes before the kind.
     */
    public ComposeContentLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i, int i2) {
        this.kind = i2;
        this.subject = obj;
        this.state = obj2;
        this.first = obj3;
        this.second = obj4;
        this.third = obj5;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            // Reached for any kind not matched below, for example 4. It rebuilds a transition
            // animation from subject, state and third.
            default:
                Transition transition = (Transition) this.subject;
                Transition.TransitionAnimationState animationState = (Transition.TransitionAnimationState) this.state;
                FiniteAnimationSpec finiteAnimationSpec = (FiniteAnimationSpec) this.third;
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                // Here the incoming integer is passed through as it is instead of being merged
                // into flags.
                return TransitionKt.b(transition, animationState, this.first, this.second, finiteAnimationSpec, this.flags, composer, intValue2);
            case 3:
                ZionMessage zionMessage = (ZionMessage) this.subject;
                Function0 function0 = (Function0) this.first;
                Function0 function02 = (Function0) this.second;
                Function0 function03 = (Function0) this.third;
                Function0 function04 = (Function0) this.state;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // The force bit is set before the flags are updated. Kind 0 does the same.
                MessageActionMenuKt.MessageActionMenuSheet(zionMessage, function0, function02, function03, function04, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return unit;
            case 2:
                Function2 headline = (Function2) this.subject;
                Function2 overline = (Function2) this.state;
                Function2 supporting = (Function2) this.first;
                Function2 leading = (Function2) this.second;
                Function2 trailing = (Function2) this.third;
                Composer composer3 = (Composer) obj;
                int intValue3 = (Integer) obj2;
                // subject, state, first, second and third map to headline, overline, supporting,
                // leading and trailing, in that order.
                return ListItemKt.b(headline, overline, supporting, leading, trailing, this.flags, composer3, intValue3);
            case 0:
                ListItem listItem = (ListItem) this.subject;
                ChatViewModel chatViewModel = (ChatViewModel) this.state;
                Function0 function05 = (Function0) this.first;
                Function0 function06 = (Function0) this.second;
                Function0 function07 = (Function0) this.third;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                // The force bit is set before the flags are updated.
                ChatsScreenKt.pendingTempChatInRow(listItem, chatViewModel, function05, function06, function07, composer4, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return unit;
            case 1:
                // The composable lambda receives the remaining four fields as its arguments,
                // together with flags.
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.subject;
                Composer composer5 = (Composer) obj;
                int intValue = (Integer) obj2;
                return ComposableLambdaImpl.n(composableLambdaImpl, this.state, this.first, this.second, this.third, this.flags, composer5, intValue);
        }
    }
}
