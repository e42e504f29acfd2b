/*
 * Routes one Function3 call to a composable or measure function chosen by the index fixed at
 * construction, so many lambdas share this class. Indices 0 to 28 each have their own case, and
 * any other index falls to ScreenLambdas.rowContent. Most targets take a scope, the Composer and
 * an Integer. Indices 0, 1 and 3 are measure callbacks taking a MeasureScope, a Measurable and
 * Constraints.
 */
package zion.internal;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt;
import androidx.compose.foundation.text.ComposableSingletons$BasicTextFieldKt;
import androidx.compose.foundation.text.ComposableSingletons$CoreTextFieldKt;
import androidx.compose.material3.BadgeKt;
import androidx.compose.material3.internal.AccessibilityUtilKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableLambdaDispatcher implements Function3 {
	public final int index;

	public ComposableLambdaDispatcher(final int index) {
		this.index = index;
	}

	@Override
	public final Object invoke(final Object o, final Object o2, final Object o3) {
		switch (this.index) {
			// Any index outside 0 to 28 ends here, including negative ones. Arguments of the wrong
			// type fail at the casts with ClassCastException.
			default: {
				return ScreenLambdas.rowContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			// Indices 27 and 28 supply the two RowScope slots held by ComposableSlotHolder.
			case 28: {
				return ComposableSlotHolder.secondaryContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 27: {
				return ComposableSlotHolder.primaryContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 26: {
				// The Function2 content arrives first but is passed last. The same reordering applies to
				// indices 6 to 9.
				final Function2 innerContent = (Function2)o;
				return ComposableSingletons$CoreTextFieldKt.a((Composer)o2, (Integer)o3, innerContent);
			}
			case 25: {
				return ComposableSingletons$ContextMenuUiKt.a((ContextMenuColors)o, (Composer)o2, (Integer)o3);
			}
			// Indices 20 to 24 build chat list button rows inside a RowScope. Indices 16 to 19
			// below expect a LazyItemScope for list sections instead.
			case 24: {
				return ChatsScreenSingletonsKt.tempChatRejectContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 23: {
				return ChatsScreenSingletonsKt.tempChatAcceptContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 22: {
				return ChatsScreenSingletonsKt.cancelButtonContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 21: {
				return ChatsScreenSingletonsKt.rejectButtonContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 20: {
				return ChatsScreenSingletonsKt.acceptButtonContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 19: {
				return ChatsScreenSingletonsKt.emptyChatsPlaceholderContent((LazyItemScope)o, (Composer)o2, (Integer)o3);
			}
			case 18: {
				return ChatsScreenSingletonsKt.outboundSectionContent((LazyItemScope)o, (Composer)o2, (Integer)o3);
			}
			case 17: {
				return ChatsScreenSingletonsKt.incomingSectionContent((LazyItemScope)o, (Composer)o2, (Integer)o3);
			}
			case 16: {
				return ChatsScreenSingletonsKt.tempIncomingSectionContent((LazyItemScope)o, (Composer)o2, (Integer)o3);
			}
			// Indices 11 to 15 supply chat screen button rows, all with a RowScope receiver.
			case 15: {
				return ChatScreenComposables.officialDismiss((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 14: {
				return ChatScreenComposables.cancelButton((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 13: {
				return ChatScreenComposables.deleteButton((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 12: {
				return ChatScreenComposables.rejectButton((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 11: {
				return ChatScreenComposables.replyBarClear((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 10: {
				return ComposableHelpers.rowContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 9: {
				final Function2 innerContent = (Function2)o;
				return ComposableSingletons$BasicTextFieldKt.b((Composer)o2, (Integer)o3, innerContent);
			}
			case 8: {
				final Function2 innerContent = (Function2)o;
				return ComposableSingletons$BasicTextFieldKt.a((Composer)o2, (Integer)o3, innerContent);
			}
			case 7: {
				final Function2 innerContent = (Function2)o;
				return ComposableSingletons$BasicTextFieldKt.d((Composer)o2, (Integer)o3, innerContent);
			}
			case 6: {
				final Function2 innerContent = (Function2)o;
				return ComposableSingletons$BasicTextFieldKt.c((Composer)o2, (Integer)o3, innerContent);
			}
			// Indices 4 and 5 supply the app lock button rows.
			case 5: {
				return AppLockComposables.retryButtonContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 4: {
				return AppLockComposables.unlockButtonContent((RowScope)o, (Composer)o2, (Integer)o3);
			}
			case 3: {
				return BadgeKt.c((MeasureScope)o, (Measurable)o2, (Constraints)o3);
			}
			// Index 2 receives a Modifier as its first argument rather than a scope.
			case 2: {
				return AndroidCursorHandle_androidKt.c((Modifier)o, (Composer)o2, (Integer)o3);
			}
			case 1: {
				return AccessibilityUtilKt.d((MeasureScope)o, (Measurable)o2, (Constraints)o3);
			}
			case 0: {
				return AccessibilityUtilKt.f((MeasureScope)o, (Measurable)o2, (Constraints)o3);
			}
		}
	}
}
