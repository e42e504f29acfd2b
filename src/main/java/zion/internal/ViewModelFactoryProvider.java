/*
 * Zero-argument lambda that asks the captured MainActivity for its default ViewModel provider
 * factory on each invocation, not once at construction.
 */
package zion.internal;

import com.bravirel.app.MainActivity;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {
    public final MainActivity activity;

    public ViewModelFactoryProvider(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
