/*
 * Feeds surface lifecycle events from both a SurfaceHolder and a TextureView into a PlaybackClock,
 * reporting sizes through updateSize. Only the TextureView path sets and clears the Surface on the
 * clock. The SurfaceHolder path only reports sizes, with 0 by 0 on destruction.
 */
package zion.internal;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class VideoSurfaceCallback implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener, Tag {
    public final PlaybackClock view;

    public VideoSurfaceCallback(final PlaybackClock view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(final SurfaceTexture surface, final int w, final int h) {
        // The texture is wrapped in a new Surface that is both passed to setSurface and kept in
        // the view's surface field.
        final Surface mSurface = new Surface(surface);
        this.view.setSurface(mSurface);
        this.view.surface = mSurface;
        PlaybackClock.updateSize(this.view, w, h);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        this.view.setSurface(null);
        PlaybackClock.updateSize(this.view, 0, 0);
        // Returning true lets TextureView release the SurfaceTexture itself after this callback.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int w, final int h) {
        PlaybackClock.updateSize(this.view, w, h);
    }

    @Override
    public final void onSurfaceTextureUpdated(final SurfaceTexture surface) {
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder sh, final int format, final int w, final int h) {
        PlaybackClock.updateSize(this.view, w, h);
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        PlaybackClock.updateSize(this.view, 0, 0);
    }
}
