/*
 * Creates a HostViewModel built with true for every requested class, ignoring the class argument.
 */
package zion.internal;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ChatViewModelFactory implements ViewModelProvider.Factory {
	@Override
	public final ViewModel create(final Class clazz) {
		return new HostViewModel(true);
	}
}
