/*
 * Captures the arguments for showTempChatTimerBanner so Compose can run it later as a two-argument
 * function that supplies the Composer.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLayoutAction implements Function2 {
    public final long time;
    public final int kind;
    public final int index;
    public final int flags;

    public ComposeLayoutAction(int kind, int index, int flags, long time) {
        this.time = time;
        this.kind = kind;
        this.index = index;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The constructor takes (kind, index, flags, time), but the call takes (kind, time, index,
        // composer, flags). Keep this mapping when changing either signature.
        ChatMessageKt.showTempChatTimerBanner(this.kind, this.time, this.index, composer, this.flags);
        return Unit.INSTANCE;
    }
}
