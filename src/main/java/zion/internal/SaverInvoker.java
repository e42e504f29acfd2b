/*
 * Holds another Function2 and passes it, along with a SaverScope and a value, to ListSaverKt.a in
 * mode 0 or to MapSaverKt.b otherwise.
 */
package zion.internal;

import androidx.compose.runtime.saveable.ListSaverKt;
import androidx.compose.runtime.saveable.MapSaverKt;
import androidx.compose.runtime.saveable.SaverScope;
import kotlin.jvm.functions.Function2;

public final class SaverInvoker implements Function2 {
    public final int mode;
    public final Function2 saver;

    public SaverInvoker(int i, Function2 suspendFunction2) {
        this.mode = i;
        this.saver = suspendFunction2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // The first argument must be a SaverScope; the second is passed on without any
                // check.
                return ListSaverKt.a(this.saver, (SaverScope) obj, obj2);
            default:
                return MapSaverKt.b(this.saver, (SaverScope) obj, obj2);
        }
    }
}
