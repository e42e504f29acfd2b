/*
 * Packs an integer kind, a boolean and three untyped slots into one Function0, so that several
 * zero-argument UI callbacks share a single type. invoke switches on kind and casts each slot to
 * the type that branch expects. Kinds 1 and 2 forward straight to Compose library helpers. Kinds 0
 * and 3 and the default branch either act directly when flag is set or launch a coroutine on the
 * scope held in second. The creator must place objects of exactly the types the chosen kind casts
 * to, or invoke throws ClassCastException.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.material3.ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class ActionCallback implements Function0 {
    /**
     * Selects the branch in invoke; any value other than 0 to 3 runs the default branch.
     */
    public final int kind;
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionCallback(int i, Object obj, Object obj2, Object obj3, boolean z) {
        this.kind = i;
        this.flag = z;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Fixes kind at 1, so invoke passes these four values in this order to the dropdown menu
     * helper.
     */
    public ActionCallback(MutableState state, String text, Function1 callback, boolean z) {
        this.kind = 1;
        this.first = state;
        this.second = text;
        this.third = callback;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        boolean flag = this.flag;
        switch (kind) {
            case 0:
                if (flag) {
                    ((Function0) first).invoke();
                } else {
                    // When flag is false, the swipe state in third goes to a SwipeStateBlock
                    // launched on the scope in second.
                    CoroutineUtils.launch((CoroutineScope) second, null, null, new SwipeStateBlock((SwipeToDismissBoxState) third, null, 3), 3);
                }
                return unit;
            case 1:
                return ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1.i((MutableState) first, (String) second, (Function1) third, flag);
            case 2:
                return NavigationItemKt.p(flag, (TextStyle) first, (TextStyle) second, (State) third);
            case 3:
                ChatViewModel chatViewModel = (ChatViewModel) first;
                // The flag path records principles_seen in the encrypted settings and resets
                // selectedContact, but only when appContext is set. The move to CHATS happens
                // either way.
                if (flag) {
                    Context context = chatViewModel.appContext;
                    if (context != null) {
                        EncryptedPrefsStore.getPrefs(context, "zion_settings_enc").edit().putBoolean("principles_seen", true).apply();
                        chatViewModel.selectedContact.setValue(Boolean.FALSE);
                    }
                    chatViewModel.screenState.setValue(LaunchState.CHATS);
                } else {
                    // Otherwise the pager state in third is driven from a coroutine on the scope
                    // in second; PagerStateBlock gets 0 here and 1 in the default branch.
                    CoroutineUtils.launch((CoroutineScope) second, null, null, new PagerStateBlock((PagerState) third, null, 0), 3);
                }
                return unit;
            default:
                Function0 function0 = (Function0) first;
                CoroutineScope coroutineScope = (CoroutineScope) second;
                if (flag) {
                    function0.invoke();
                } else {
                    CoroutineUtils.launch(coroutineScope, null, null, new PagerStateBlock((PagerState) third, null, 1), 3);
                }
                return unit;
        }
    }
}
