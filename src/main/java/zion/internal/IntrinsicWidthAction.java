/*
 * Wraps a MultiParagraphIntrinsics as a no-argument function that returns a boxed Float from one
 * of two static accessors, chosen by the form code.
 */
package zion.internal;

import androidx.compose.ui.text.MultiParagraphIntrinsics;
import kotlin.jvm.functions.Function0;

public final class IntrinsicWidthAction implements Function0 {
    public final MultiParagraphIntrinsics intrinsics;
    public final int switching;

    public IntrinsicWidthAction(MultiParagraphIntrinsics intrinsics, int form) {
        this.switching = form;
        this.intrinsics = intrinsics;
    }

    @Override
    public Object invoke() {
        float result;
        switch (this.switching) {
            // Form 0 calls b, and any other form calls a.
            case 0: {
                result = MultiParagraphIntrinsics.b(this.intrinsics);
                break;
            }
            default: {
                result = MultiParagraphIntrinsics.a(this.intrinsics);
                break;
            }
        }
        return result;
    }
}
