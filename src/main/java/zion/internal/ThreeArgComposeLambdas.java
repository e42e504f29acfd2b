/*
 * Packs fifteen three-argument lambdas into one Function3 class, with index choosing the body and
 * first and second holding the two captured values. Most cases cast the captured pair and the call
 * arguments and forward them to a single composable or layout function. These functions usually
 * take a Composer and an Integer last. Cases 8, 10, 11 and 12 instead pass geometry, span or
 * measuring arguments. Only the default case has its own logic: it applies a pinch-zoom factor and
 * a pan offset to two state holders.
 */
package zion.internal;

import android.text.Spannable;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.text.TextFieldPressGestureFilterKt;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.TabRowKt$ScrollableTabRowImpl$1$scope$1$1;
import androidx.compose.material3.TabRowKt$TabRowImpl$1$scope$1$1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.platform.extensions.SpannableExtensions_androidKt;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ThreeArgComposeLambdas implements Function3 {
    public final int index;
    public final Object first;
    public final Object second;

    /**
     * index must match a case whose casts fit first and second; with a mismatch, invoke throws
     * ClassCastException.
     */
    public ThreeArgComposeLambdas(int i, Object obj, Object obj2) {
        this.index = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.index;
        // Every case passes first (obj5) before second (obj4), ahead of the three call arguments.
        Object obj4 = this.second;
        Object obj5 = this.first;
        switch (i) {
            case 0:
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                Integer intValue = (Integer) obj3;
                // Each row case passes the captured pair, then the RowScope, the Composer and the
                // Integer argument, unchanged.
                return ChatMessageKt.chatScreenRowSection((ReactionItem) obj5, (ChatViewModel) obj4, rowScope, composer, intValue);
            case 1:
                RowScope rowScope2 = (RowScope) obj;
                Composer composer2 = (Composer) obj2;
                Integer intValue2 = (Integer) obj3;
                return ChatsScreenKt.chatsScreenRow((ChatStringIds) obj5, (AppTypography) obj4, rowScope2, composer2, intValue2);
            case 2:
                RowScope rowScope3 = (RowScope) obj;
                Composer composer3 = (Composer) obj2;
                Integer intValue3 = (Integer) obj3;
                return ChatsScreenKt.tempChatHeaderButton((AppThemeChrome) obj5, (AppColors) obj4, rowScope3, composer3, intValue3);
            case 3:
                RowScope rowScope4 = (RowScope) obj;
                Composer composer4 = (Composer) obj2;
                Integer intValue4 = (Integer) obj3;
                return ChatsScreenKt.ChatsHeaderTrailingItem((ChatStringIds) obj5, (AppColors) obj4, rowScope4, composer4, intValue4);
            case 4:
                return ContextMenuUiKt.e((Function1) obj5, (ContextMenuColors) obj4, (ColumnScope) obj, (Composer) obj2, (Integer) obj3);
            case 5:
                return ForceUpdateScreenKt.ChangelogText((ScrollState) obj5, (String) obj4, (AnimatedVisibilityScope) obj, (Composer) obj2, (Integer) obj3);
            case 6:
                return GroupTransferAdminSheetKt.buildConfirmButtonLabel((AdminTransferMode) obj5, (AppColors) obj4, (RowScope) obj, (Composer) obj2, (Integer) obj3);
            case 7:
                return IndicationKt.b((Indication) obj5, (InteractionSource) obj4, (Modifier) obj, (Composer) obj2, (Integer) obj3);
            case 8:
                // Case 8 is not composable: it takes a Path, a Size and a LayoutDirection, with a
                // Density and an Animatable captured.
                return SearchBarKt.m((Density) obj5, (Animatable) obj4, (Path) obj, (Size) obj2, (LayoutDirection) obj3);
            case 9:
                return SelectionMagnifierKt.a((Function0) obj5, (Function1) obj4, (Modifier) obj, (Composer) obj2, (Integer) obj3);
            case 10:
                // Case 10 takes a SpanStyle and two Integers, with the Spannable and a Function4
                // captured.
                return SpannableExtensions_androidKt.a((Spannable) obj5, (Function4) obj4, (SpanStyle) obj, (Integer) obj2, (Integer) obj3);
            case 11:
                // Cases 11 and 12 are measuring lambdas that take a MeasureScope, a Measurable and
                // Constraints, with their tab row scope captured as second.
                return TabRowKt$ScrollableTabRowImpl$1$scope$1$1.a((Function4) obj5,
                        (TabRowKt$ScrollableTabRowImpl$1$scope$1$1) obj4, (MeasureScope) obj, (Measurable) obj2,
                        (Constraints) obj3);
            case 12:
                return TabRowKt$TabRowImpl$1$scope$1$1.a((Function4) obj5, (TabRowKt$TabRowImpl$1$scope$1$1) obj4,
                        (MeasureScope) obj, (Measurable) obj2, (Constraints) obj3);
            case 13:
                return TextFieldPressGestureFilterKt.b((Function1) obj5, (MutableInteractionSource) obj4, (Modifier) obj, (Composer) obj2, (Integer) obj3);
            default:
                // first holds the zoom scale and second the pan offset; the call gives the zoom
                // factor and the pan, and the third argument is ignored.
                MutableFloatState mutableFloatState = (MutableFloatState) obj5;
                MutableState mutableState = (MutableState) obj4;
                float floatValue = (Float) obj;
                // unbox_impl yields the Offset packed into a long, the form that plus_MK_Hz9U
                // adds.
                long packedValue = ((Offset) obj2).unbox_impl();
                // Zoom is kept between 1x and 5x; at (almost) 1x the pan offset is reset
                float coerceIn = ArrayRanges.coerceIn(mutableFloatState.getFloatValue() * floatValue, 1.0f, 5.0f);
                // For example, scale 4 times factor 1.5 gives 6, stored as 5; scale 1.2 times 0.8
                // gives 0.96, stored as 1, which also clears the pan.
                mutableFloatState.setFloatValue(coerceIn);
                // A scale up to 1.01 counts as unzoomed, so 1.005 clears the pan too.
                if (coerceIn <= 1.01f) {
                    mutableState.setValue(Offset.box_impl(Offset.Companion.getZero_F1C5BW0()));
                } else {
                    // The pan builds up: each step's offset is added to the stored one, with no
                    // bounds applied.
                    mutableState.setValue(Offset.box_impl(Offset.plus_MK_Hz9U(((Offset) mutableState.getValue()).unbox_impl(), packedValue)));
                }
                return Unit.INSTANCE;
        }
    }
}
