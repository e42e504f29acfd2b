/*
 * Moves SurfaceTexture frame updates onto a given Handler. Each frame-available callback posts
 * this object, and run then calls updateTexImage on the handler's thread. The EGL fields and
 * textureId are only stored here.
 */
package zion.internal;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

public final class FrameUpdateListener implements SurfaceTexture.OnFrameAvailableListener, Runnable {
    public static final int[] eglConfigAttribs = {12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 0, 12327, 12344, 12339, 4, 12344};
    public final Handler handler;
    public final int[] textureId;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    public SurfaceTexture surfaceTexture;

    public FrameUpdateListener(Handler handler) {
        this.handler = handler;
        this.textureId = new int[1];
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.handler.post(this);
    }

    @Override
    public final void run() {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        // Nothing happens until surfaceTexture is set. A RuntimeException from updateTexImage is
        // swallowed, so a failed update does not escape the handler's message.
        if (surfaceTexture != null) {
            try {
                surfaceTexture.updateTexImage();
            } catch (RuntimeException unused) {
            }
        }
    }
}
