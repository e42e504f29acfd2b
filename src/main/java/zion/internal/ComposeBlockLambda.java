/*
 * A three-argument Compose content block that picks one of four bottom-sheet bodies by kind. It
 * passes on the stored colors and action and up to four captured objects, along with the column
 * scope, composer and changed-flag integer it receives. The general constructor takes the kind
 * explicitly, while the two shorter constructors fix kind 1 and kind 2 and place their arguments
 * in the fields that case reads. Each case casts the Object fields to the types its target
 * expects, so a field holding the wrong type fails with a ClassCastException when the block is
 * invoked.
 */
package zion.internal;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeBlockLambda implements Function3 {
    public final int kind;
    public final Object first;
    public final ZionColors colors;
    public final Object second;
    public final Object third;
    public final Function0 action;
    public final Object extra;

    /**
     * The parameters are swapped here: the second parameter is stored in second and the third in
     * first, which matches how kind 0 and the default case read them.
     */
    public ComposeBlockLambda(ZionColors zionColors, Object obj, Object obj2, Object obj3, Function0 function0, Object obj4, int i) {
        this.kind = i;
        this.colors = zionColors;
        this.second = obj;
        this.first = obj2;
        this.third = obj3;
        this.action = function0;
        this.extra = obj4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.kind;
        Object obj4 = this.extra;
        Object obj5 = this.third;
        Object obj6 = this.first;
        Object obj7 = this.second;
        switch (i) {
            case 0:
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                List list = (List) obj6;
                return AddGroupMembersSheetKt.sheetContent(this.colors, (String) obj7, list, (SnapshotStateList) obj5, this.action, (Function1) obj4, columnScope, composer, intValue);
            case 1:
                ColumnScope columnScope2 = (ColumnScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                return CreateGroupSheetKt.sheetContent(this.colors, (List) obj6, (MutableState) obj7, (SnapshotStateList) obj5, this.action, (Function2) obj4, columnScope2, composer2, intValue2);
            case 2:
                ColumnScope columnScope3 = (ColumnScope) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = (Integer) obj3;
                return GroupTransferAdminSheetKt.buildSheetContent(this.colors, (List) obj6, (MutableState) obj7, this.action, (Function1) obj4, (AdminTransferMode) obj5, columnScope3, composer3, intValue3);
            // Any kind other than 0, 1 or 2 lands here. It reads second as a MutableState, first
            // as a FocusRequester, third as a ChatViewModel and extra as a State.
            default:
                ColumnScope columnScope4 = (ColumnScope) obj;
                Composer composer4 = (Composer) obj2;
                int intValue4 = (Integer) obj3;
                return HomeSearchSheets.contactSearchContent(this.colors, (MutableState) obj7, (FocusRequester) obj6, (ChatViewModel) obj5, this.action, (State) obj4, columnScope4, composer4, intValue4);
        }
    }

    /**
     * Fixes kind 1; extra must be the Function2 that CreateGroupSheetKt.sheetContent receives.
     */
    public ComposeBlockLambda(ZionColors zionColors, List list, MutableState mutableState, SnapshotStateList snapshotStateList, Function0 function0, Function2 suspendFunction2) {
        this.kind = 1;
        this.colors = zionColors;
        this.first = list;
        this.second = mutableState;
        this.third = snapshotStateList;
        this.action = function0;
        this.extra = suspendFunction2;
    }

    /**
     * Fixes kind 2 and puts the AdminTransferMode into third, which is where case 2 reads it.
     */
    public ComposeBlockLambda(ZionColors zionColors, List list, MutableState mutableState, Function0 function0, Function1 function1, AdminTransferMode adminTransferMode) {
        this.kind = 2;
        this.colors = zionColors;
        this.first = list;
        this.second = mutableState;
        this.action = function0;
        this.extra = function1;
        this.third = adminTransferMode;
    }
}
