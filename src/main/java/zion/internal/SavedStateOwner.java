package zion.internal;

import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle owner that also exposes its saved-state registry.
 */
public interface SavedStateOwner extends LifecycleOwner {

    SavedStateStore getSavedStateRegistry();
}
