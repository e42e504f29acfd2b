package zion.internal;

import androidx.lifecycle.ViewModel;

/** ViewModel kept for the activity's host across configuration changes; remembers whether its state is retained automatically. */
public final class HostViewModel extends ViewModel {
    public final boolean stateAutomaticallyRetained;

    public HostViewModel(boolean stateAutomaticallyRetained) {
        this.stateAutomaticallyRetained = stateAutomaticallyRetained;
    }
}
