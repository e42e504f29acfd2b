/*
 * A two-argument composable lambda calls one of six composable functions, chosen by variant. Each
 * one is passed the captured ZionColors together with the incoming Composer and changed flags.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda3 implements Function2 {
    public final int variant;
    public final ZionColors colors;

    public ComposeLambda3(ZionColors colors, int variant) {
        this.variant = variant;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ZionColors zionColors = this.colors;
        Composer composer = (Composer) obj;
        // The second argument must be a non-null Integer. It is unboxed here and forwarded
        // unchanged as the callee's changed flags.
        int changed = (Integer) obj2;
        switch (this.variant) {
            case 0:
                return ChatsScreenKt.ChatsHeaderIconItem(zionColors, composer, changed);
            case 1:
                return ChatsScreenKt.PairingHexFabItem(zionColors, composer, changed);
            case 2:
                return CreateGroupSheetKt.nameHintText(zionColors, composer, changed);
            case 3:
                return HomeSearchSheets.chatSearchHintContent(zionColors, composer, changed);
            case 4:
                return ThemeSelectionScreenKt.themeSelectionLivePreviewLambda(zionColors, composer, changed);
            // Variant 5 and any unknown value both call ZionSheetKt.ZionBottomSheetHandle.
            default:
                return ZionSheetKt.ZionBottomSheetHandle(zionColors, composer, changed);
        }
    }
}
