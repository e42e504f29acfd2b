/*
 * Adapts two unrelated callbacks to one Function1, with the constructor used fixing the mode. Mode
 * 0 passes the stored long, the stored Function0 and the DrawScope argument to a
 * NavigationDrawerKt drawing function and returns its result. Mode 1 reads the argument as a
 * Boolean and, when it is true, launches a refresh coroutine for the stored long on the view
 * model's scope using the IO dispatcher.
 */
package zion.internal;

import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;

/**
 * Mode 0, set by the (long, Function0) constructor, forwards to drawing code. Mode 1 holds a
 * ChatViewModel and uses value for a refresh.
 */
public final class ActionHandler implements Function1 {
	public final int mode;
	public final long value;
	public final Object target;

	public ActionHandler(final long value, final Function0 target) {
		this.mode = 0;
		this.value = value;
		this.target = target;
	}

	public ActionHandler(final ChatViewModel target, final long value) {
		this.mode = 1;
		this.target = target;
		this.value = value;
	}

	@Override
	public final Object invoke(final Object o) {
		final int mode = this.mode;
		final Object target = this.target;
		switch (mode) {
			// Any non-zero mode lands here. A null or non-Boolean argument fails at the cast or
			// the unboxing.
			default: {
				final ChatViewModel chatViewModel = (ChatViewModel)target;
				if ((Boolean)o) {
					CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), Dispatchers.getIO(), null, new RefreshCoroutine(chatViewModel, this.value, null, 5), 2);
				}
				return Unit.INSTANCE;
			}
			case 0: {
				return NavigationDrawerKt.h(this.value, (Function0)target, (DrawScope)o);
			}
		}
	}
}
