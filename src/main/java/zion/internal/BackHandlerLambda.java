package zion.internal;

import androidx.compose.material3.internal.BackHandler_androidKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * One class for two call shapes: switchId 0 expects content to be a Function0, and any other id
 * expects a Function2.
 */
public final class BackHandlerLambda implements Function2 {
    public final int switchId;
    public final ErrorAction content;
    public final boolean enabled;
    public final int param1;
    public final int param2;

    public BackHandlerLambda(boolean enabled, ErrorAction content, int param1, int param2, int switchId) {
        this.switchId = switchId;
        this.enabled = enabled;
        this.content = content;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.switchId) {
            case 0:
                Function0 function0 = (Function0) this.content;
                return BackHandler_androidKt.b(this.enabled, function0, this.param1, this.param2, (Composer) composer, ((Integer) changed).intValue());
            default:
                Function2 suspendFunction2 = (Function2) this.content;
                return BackHandler_androidKt.a(this.enabled, suspendFunction2, this.param1, this.param2, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
