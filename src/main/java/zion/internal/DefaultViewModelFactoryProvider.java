package zion.internal;

import com.bravirel.app.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionBase;

public final class DefaultViewModelFactoryProvider extends FunctionBase implements Function0 {
    public final MainActivity activity;
    public DefaultViewModelFactoryProvider(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
