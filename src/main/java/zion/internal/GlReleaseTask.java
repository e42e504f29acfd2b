/*
 * A p73 task whose run method picks one of six actions on its target by kind. Kind 0 releases a
 * GraphImpl's shader programs and GL objects, and kind 1 counts down a latch. Every other kind
 * makes one method call on the target.
 */
package zion.internal;

import android.opengl.EGLDisplay;

import androidx.media3.common.util.GlUtil;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class GlReleaseTask implements p73 {

    public final int kind;

    public final Object target;

    /**
     * The kind fixes how target is cast in run, so a kind paired with the wrong target type throws
     * ClassCastException when the task runs.
     */
    public GlReleaseTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() throws WrappedException2 {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                GraphImpl graphImpl = (GraphImpl) obj;
                EGLDisplay eGLDisplay = graphImpl.eglDisplay;
                c51 glObjects = graphImpl.glObjects;
                ArrayList list = graphImpl.shaderPrograms;
                // The input stage is released first, then each shader program in list order, then
                // the output program; the first exception skips the remaining steps and is logged.
                try {
                    graphImpl.inputStage.a();
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        ((k51) list.get(i2)).release();
                    }
                    graphImpl.outputProgram.release();
                } catch (Exception e2) {
                    LogUtils.error("Error releasing shader program", e2);
                } finally {
                    // The finally block lets glObjects.B run for the display even when releasing
                    // the shader programs failed, and its own GlException is only logged.
                    try {
                        glObjects.B(eGLDisplay);
                    } catch (GlUtil.GlException e3) {
                        LogUtils.error("Error releasing GL objects", e3);
                    }
                }
                return;
            case 1:
                ((CountDownLatch) obj).countDown();
                return;
            case 2:
                ((fw0) obj).flush();
                return;
            case 3:
                g13 g13Value = ((fv2) obj).g;
                // getClass() throws NullPointerException when field g is null, before f or te0.a
                // are reached.
                g13Value.getClass();
                g13Value.f();
                te0.a();
                return;
            case 4:
                ((g13) obj).h();
                return;
            // Any kind of 5 or more, and any negative kind, ends up here.
            default:
                ((ow2) obj).b();
                return;
        }
    }
}
