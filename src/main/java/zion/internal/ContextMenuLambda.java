package zion.internal;

import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.runtime.Composer;

/**
 * One class for two composable callbacks. Variant 0 calls b and any other value calls a, with the
 * arguments passed through.
 */
public final class ContextMenuLambda implements Callback2{
	public final int variant;
	public final BasicTextContextMenuProvider provider;
	public final Callback0 content;
	public final int changed;
	public ContextMenuLambda(BasicTextContextMenuProvider provider, Callback0 content, int changed, int variant){
		this.variant = variant;
		this.provider = provider;
		this.content = content;
		this.changed = changed;
	}
	@Override
	public final Object invoke(Object composer, Object flags){
		int variant = this.variant;
		int changed = this.changed;
		Callback0 content = this.content;
		BasicTextContextMenuProvider provider = this.provider;
		Composer composer3 = (Composer)composer;
		// flags must be an Integer, and a null fails on unboxing.
		int intValue = (Integer)flags;
		switch (variant){
			case 0:
				return BasicTextContextMenuProvider.b(provider, content, changed, composer3, intValue);
			default:
				return BasicTextContextMenuProvider.a(provider, content, changed, composer3, intValue);
		}
	}
}
