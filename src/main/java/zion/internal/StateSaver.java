/*
 * Adapts five kinds of state owner to StateSaver2.saveState, with mode choosing how target is cast
 * and which bundle is returned. Modes 1 to 3 and the default delegate to the target's own saving
 * function. Mode 0 instead marks the activity's fragments created, moves their lifecycle to
 * ON_STOP and returns an empty Bundle.
 */
package zion.internal;

import android.os.Bundle;

import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.ui.platform.DisposableSaveableStateRegistry_androidKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.internal.SavedStateHandleImpl;

import com.bravirel.app.MainActivity;

public final class StateSaver implements StateSaver2 {
	public final int mode;
	public final Object target;

	public StateSaver(final Object target, final int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Bundle saveState() {
		final int mode = this.mode;
		final Object target = this.target;
		switch (mode) {
			case 3: {
				return ((x11)target).W();
			}
			case 2: {
				return DisposableSaveableStateRegistry_androidKt.a((SaveableStateRegistry)target);
			}
			case 1: {
				return BundleSaver.save((BundleSaver)target);
			}
			case 0: {
				final MainActivity mainActivity = (MainActivity)target;
				mainActivity.markFragmentsCreated();
				mainActivity.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
				return new Bundle();
			}
			default: {
				return SavedStateHandleImpl.a((SavedStateHandleImpl)target);
			}
		}
	}
}
