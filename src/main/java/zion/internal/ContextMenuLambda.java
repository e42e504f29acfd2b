/*
 * A restart callback that Compose calls with a composer and flags. It re-enters
 * BasicTextContextMenuProvider.ContextMenu with the content and flags captured at construction.
 */
package zion.internal;

import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * One class for the two restart lambdas of BasicTextContextMenuProvider.ContextMenu: every variant
 * recomposes it with the captured content and changed flags.
 */
public final class ContextMenuLambda implements Function2{
	public final int variant;
	public final BasicTextContextMenuProvider provider;
	public final Function0 content;
	public final int changed;
	public ContextMenuLambda(BasicTextContextMenuProvider provider, Function0 content, int changed, int variant){
		this.variant = variant;
		this.provider = provider;
		this.content = content;
		this.changed = changed;
	}
	@Override
	public final Object invoke(Object composer, Object flags){
		int variant = this.variant;
		int changed = this.changed;
		Function0 content = this.content;
		BasicTextContextMenuProvider provider = this.provider;
		Composer composer3 = (Composer)composer;
		int intValue = (Integer)flags;
		// Both variants make the same call. changed | 1 sets the lowest bit of the captured flags
		// before they pass through updateChangedFlags. The composer is the one supplied on this
		// call.
		switch (variant){
			case 0:
				provider.ContextMenu(content, composer3, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
				return Unit.INSTANCE;
			default:
				provider.ContextMenu(content, composer3, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
				return Unit.INSTANCE;
		}
	}
}
