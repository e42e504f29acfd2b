/*
 * Row-content callback that renders one of three ChatMediaViewerScreenKt labels, chosen by
 * variant: 0 gives openLabel, 1 gives downloadLabel, and any other value gives
 * downloadPromptLabel. Each label receives the same byte data and enabled flag, plus the RowScope,
 * the Composer and the unboxed change flags passed to invoke.
 */
package zion.internal;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;

public final class RowContentLambda implements Function3 {
    public final int variant;
    public final byte[] data;
    public final boolean enabled;

    public RowContentLambda(int i, boolean z, byte[] bArr) {
        this.variant = i;
        this.data = bArr;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        RowScope scope = (RowScope) obj;
        Composer composer = (Composer) obj2;
        int changed = (Integer) obj3;
        switch (this.variant) {
            case 0:
                return ChatMediaViewerScreenKt.openLabel(this.data, this.enabled, scope, composer, changed);
            case 1:
                return ChatMediaViewerScreenKt.downloadLabel(this.data, this.enabled, scope, composer, changed);
            default:
                return ChatMediaViewerScreenKt.downloadPromptLabel(this.data, this.enabled, scope, composer, changed);
        }
    }
}
