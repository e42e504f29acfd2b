package zion.internal;

import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.lifecycle.ViewModelKt;

/**
 * Mode 0, set by the (long, u31) constructor, forwards to drawing code. Mode 1 holds a
 * ChatViewModel and uses value for a refresh.
 */
public final class ActionHandler implements v31 {
	public final int mode;
	public final long value;
	public final Object target;

	public ActionHandler(final long value, final u31 target) {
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
			default: {
				final ChatViewModel chatViewModel = (ChatViewModel)target;
				// The refresh launches only on true; a null Boolean throws NullPointerException on
				// unboxing.
				if ((Boolean)o) {
					CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), on1.a.g, null, new RefreshCoroutine(chatViewModel, this.value, null, 5), 2);
				}
				return p43.a;
			}
			case 0: {
				return NavigationDrawerKt.h(this.value, (u31)target, (DrawScope)o);
			}
		}
	}
}
