/*
 * Interface that adds no members to the media3 Player. ListenerDisposable casts its instances to
 * PlaybackClock.
 */
package zion.internal;

import androidx.media3.common.Player;

public interface EventSource extends Player {
}
