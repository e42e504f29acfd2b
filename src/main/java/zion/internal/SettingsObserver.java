/*
 * On every change notification, recomputes a value with AudioCapabilityProbe.resolve from the
 * owner's a, i and h fields and passes it to the owner's a method.
 */
package zion.internal;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * ContentObserver that makes its owner re-evaluate the audio capabilities whenever the observed
 * setting changes.
 */
public final class SettingsObserver extends ContentObserver {

    public final androidx.media3.exoplayer.audio.a owner;

    public final ContentResolver resolver;

    public final Uri uri;

    /**
     * onChange calls are delivered on the handler given to ContentObserver.
     */
    public SettingsObserver(androidx.media3.exoplayer.audio.a owner, Handler handler, ContentResolver contentResolver, Uri uri) {
        super(handler);
        this.owner = owner;
        this.resolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void onChange(boolean z) {
        androidx.media3.exoplayer.audio.a owner = this.owner;
        owner.a(AudioCapabilityProbe.resolve(owner.a, owner.i, owner.h));
    }
}
