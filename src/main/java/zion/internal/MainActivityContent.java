/*
 * Defers one of two MainActivity composable bodies, picked by kind, until Compose calls invoke
 * with a Composer and a changed value.
 */
package zion.internal;

import androidx.compose.runtime.Composer;

import com.bravirel.app.MainActivity;
import kotlin.jvm.functions.Function2;

public final class MainActivityContent implements Function2 {
    public final int kind;
    public final MainActivity activity;
    public final ChatViewModel state;

    public MainActivityContent(ChatViewModel chatViewModel, MainActivity mainActivity, int i) {
        this.kind = i;
        this.state = chatViewModel;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // changed must be a non-null Integer: it is unboxed, so any other object throws
                // ClassCastException and null throws NullPointerException.
                return MainActivity.appContent(this.state, this.activity, (Composer) composer, ((Integer) changed).intValue());
            default:
                return MainActivity.themedContent(this.state, this.activity, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
