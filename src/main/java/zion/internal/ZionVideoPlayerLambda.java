/*
 * Restart callback that re-runs ZionVideoPlayer with its captured arguments each time Compose
 * calls it with a Composer; the changed argument is not used. Whatever value kind holds, the same
 * call is made and Unit is returned.
 */
package zion.internal;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ZionVideoPlayerLambda implements Function2 {
    /**
     * Argument order follows ZionVideoPlayer's parameters, except that the composer is supplied
     * later at invoke time rather than captured here.
     */
    public ZionVideoPlayerLambda(byte[] data, Uri uri, String title, Modifier modifier, boolean autoPlay, Integer startPosition, Function0 content, int changedFlags, int changedFlags2, int kind) {
        this.kind = kind;
        this.data = data;
        this.uri = uri;
        this.title = title;
        this.modifier = modifier;
        this.autoPlay = autoPlay;
        this.startPosition = startPosition;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    public Object invoke(Object composer, Object changed) {
        int intValue;
        int updateChangedFlags;
        switch (this.kind) {
            case 0:
                intValue = 1;
                // Sets bit 0 of the first changed mask and passes it through
                // RecomposeScopeImplKt.updateChangedFlags before the call; the second mask is
                // passed in exactly as captured.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | intValue);
                ZionVideoPlayerKt.ZionVideoPlayer(this.data, this.uri, this.title, this.modifier, this.autoPlay, this.startPosition, this.content, (Composer) composer, updateChangedFlags, this.changedFlags2);
                return Unit.INSTANCE;
            default:
                intValue = 1;
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | intValue);
                ZionVideoPlayerKt.ZionVideoPlayer(this.data, this.uri, this.title, this.modifier, this.autoPlay, this.startPosition, this.content, (Composer) composer, updateChangedFlags, this.changedFlags2);
                return Unit.INSTANCE;
        }
    }

    public final byte[] data;
    public final boolean autoPlay;
    public final Function0 content;
    public final int changedFlags;
    public final int changedFlags2;
    public final Modifier modifier;
    public final int kind;
    public final Integer startPosition;
    public final Uri uri;
    public final String title;
}
