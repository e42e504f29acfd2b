package zion.internal;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.jvm.functions.Function0;

/** A shared no-argument default factory, told apart by kind; kind 9 gives the default chat font. */
public final class SharedLambda implements Function0<Object> {
    public final int kind;

    public SharedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 9:
                // System font at normal weight until a chat font is provided.
                return new ChatFont(FontFamily.Companion.getDefault(), FontWeight.Companion.getNormal());
            default:
                throw new IllegalStateException("no default of kind " + this.kind);
        }
    }
}
