/*
 * Deferred action whose mode picks one of three jobs when invoke() runs: mode 0 starts a
 * transition on a view group, mode 1 advances or completes a TransitionEffect, and any other mode
 * draws a FlatDrawable with a TextureProgram through OpenGL ES 2.0. The fields target, container
 * and payload carry the arguments, and their meaning changes with the mode. Callers must therefore
 * pair each mode with objects of the types that its branch casts to. Every path returns Unit,
 * except the error report at the end, which returns null.
 */
package zion.internal;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.ViewGroup;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionBase;

public final class DispatchAction extends FunctionBase implements Function0 {
    public final int mode;
    public final Object target;
    public final Object container;
    public final Object payload;

    /**
     * Always builds a mode 1 action. The view holder goes into payload and the parent into
     * container.
     */
    public DispatchAction(TransitionEffect callback, Object vh, ViewGroup parent) {
        super(0);
        this.mode = 1;
        this.target = callback;
        this.payload = vh;
        this.container = parent;
    }

    /**
     * General form: obj is the target, obj2 the container and obj3 the payload for the given mode.
     */
    public DispatchAction(Object obj, int i, Object obj2, Object obj3) {
        super(0);
        this.mode = i;
        this.target = obj;
        this.container = obj2;
        this.payload = obj3;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        Object obj = this.payload;
        Object container = this.container;
        Object target = this.target;
        switch (i) {
            case 0:
                ((TransitionEffect) target).runner.beginTransition((ViewGroup) container, obj);
                return unit;
            case 1: {
                TransitionEffect effect = (TransitionEffect) target;
                ArrayList arrayList = effect.entries;
                TransitionRunner layoutManager = effect.runner;
                // If any entry's operation is not done, the runner runs with cancellation on the
                // first entry's target. The signal is cancelled right after that call, and the
                // method returns without reaching the completion path.
                if (!arrayList.isEmpty()) {
                    int size = arrayList.size();
                    for (int index = 0; index < size; index++) {
                        Object entry = arrayList.get(index);
                        if (!((ViewHolderInfo) ((TransitionEntry) entry).operation).done) {
                            CancellationHelper cancellationSignal = new CancellationHelper();
                            layoutManager.runWithCancellation(((ViewHolderInfo) ((TransitionEntry) arrayList.get(0)).operation).target, obj, cancellationSignal, new DeferredAction(effect, 21));
                            cancellationSignal.cancel();
                            return unit;
                        }
                    }
                }
                // Reached only when the list is empty or every operation is done; the completion
                // action then waits on the controller through runOnReady.
                Object controller = effect.controller;
                controller.getClass();
                CompletionAction onComplete = new CompletionAction(22, effect, (ViewGroup) container);
                layoutManager.runOnReady(controller, onComplete);
                return unit;
            }
            default: {
                TextureProgram veVar = (TextureProgram) target;
                FlatDrawable l = (FlatDrawable) container;
                float[] fArr = (float[]) obj;
                RectF rectF = (RectF) veVar.vertexBounds;
                l.getClass();
                fArr.getClass();
                if (l instanceof FlatDrawable) {
                    ResultCallback resultCallback = (ResultCallback) veVar.texture;
                    if (resultCallback != null) {
                        resultCallback.bind();
                    }
                    // Uploads the 4x4 matrix held in payload, so that array must hold at least 16
                    // floats starting at index 0.
                    Size2 size2 = (Size2) veVar.vertexMvpMatrixHandle;
                    GLES20.glUniformMatrix4fv(size2.location, 1, false, fArr, 0);
                    GlErrors.check("glUniformMatrix4fv");
                    Size2 size22 = (Size2) veVar.textureTransformHandle;
                    if (size22 != null) {
                        GLES20.glUniformMatrix4fv(size22.location, 1, false, (float[]) veVar.textureTransform, 0);
                        GlErrors.check("glUniformMatrix4fv");
                    }
                    Size2 position = (Size2) veVar.vertexPositionHandle;
                    GLES20.glEnableVertexAttribArray(position.attribIndex);
                    GlErrors.check("glEnableVertexAttribArray");
                    int containera = position.attribIndex;
                    FloatBuffer floatBuffer = l.vertices;
                    int containerb = l.coordsPerVertex;
                    // Each vertex gives two position floats of type GL_FLOAT (5126), with a byte
                    // stride of coordsPerVertex times 4.
                    GLES20.glVertexAttribPointer(containera, 2, 5126, false, containerb * 4, floatBuffer);
                    GlErrors.check("glVertexAttribPointer");
                    Size2 coords = (Size2) veVar.textureCoordsHandle;
                    if (coords != null) {
                        // The version is always stored as 0, so in practice texture coordinates
                        // are recomputed only when a different drawable object arrives.
                        if ((l != (FlatDrawable) veVar.lastDrawable) || (veVar.lastDrawableVersion != 0)) {
                            veVar.lastDrawable = l;
                            veVar.lastDrawableVersion = 0;
                            rectF.getClass();
                            // Scans the vertices for their bounding box, then rewinds the buffer,
                            // because the relative get() calls leave its position at the limit.
                            float maxY = -3.4028235E38f;
                            int j = 0;
                            float minX = Float.MAX_VALUE;
                            float minY = Float.MAX_VALUE;
                            float maxX = -3.4028235E38f;
                            // Even entries are x coordinates, odd entries are y coordinates.
                            while (floatBuffer.hasRemaining()) {
                                float f = floatBuffer.get();
                                if (j % 2 == 0) {
                                    minX = Math.min(minX, f);
                                    maxX = Math.max(maxX, f);
                                } else {
                                    maxY = Math.max(maxY, f);
                                    minY = Math.min(minY, f);
                                }
                                j = j + 1;
                            }
                            ((Buffer) floatBuffer).rewind();
                            // The rect stores maxY as top and minY as bottom, so below, top holds
                            // the larger y and bottom the smaller.
                            rectF.set(minX, maxY, maxX, minY);
                            // Two texture floats per vertex. For example, a limit of 8 floats with
                            // coordsPerVertex 2 gives 4 vertices and 8 texture floats.
                            int right = floatBuffer.limit() / containerb * 2;
                            // The buffer is reallocated only when it is too small. Otherwise it is
                            // reused, with its limit cut to exactly right floats.
                            if (((FloatBuffer) veVar.textureCoordsBuffer).capacity() < right) {
                                ((FloatBuffer) veVar.textureCoordsBuffer).getClass();
                                veVar.textureCoordsBuffer = BufferUtils.newFloatBuffer(right);
                            }
                            ((Buffer) (FloatBuffer) veVar.textureCoordsBuffer).clear();
                            ((Buffer) (FloatBuffer) veVar.textureCoordsBuffer).limit(right);
                            // Maps each coordinate into the 0..1 range of the vertex bounds.
                            for (int k = 0; k < right; k++) {
                                boolean isX = k % 2 == 0;
                                float value = floatBuffer.get(k);
                                float left = isX ? rectF.left : rectF.bottom;
                                float height = isX ? rectF.right : rectF.top;
                                // x maps as (x - minX) / (maxX - minX) and y as (y - minY) / (maxY
                                // - minY). With x spanning -1..1, x = 0 gives 0.5.
                                float normalized = (value - left) / (height - left) * 1.0f + 0.0f;
                                ((FloatBuffer) veVar.textureCoordsBuffer).put(normalized);
                            }
                        }
                        ((Buffer) (FloatBuffer) veVar.textureCoordsBuffer).rewind();
                        // The texture buffer is rewound before this point so GL reads it from
                        // index 0.
                        GLES20.glEnableVertexAttribArray(coords.attribIndex);
                        GlErrors.check("glEnableVertexAttribArray");
                        GLES20.glVertexAttribPointer(coords.attribIndex, 2, 5126, false, containerb * 4, (FloatBuffer) veVar.textureCoordsBuffer);
                        GlErrors.check("glVertexAttribPointer");
                    }
                    veVar.getClass();
                    GlErrors.check("glDrawArrays start");
                    // Mode 5 is GL_TRIANGLE_STRIP, drawing limit / coordsPerVertex vertices; 4
                    // vertices give a two-triangle quad.
                    GLES20.glDrawArrays(5, 0, floatBuffer.limit() / containerb);
                    GlErrors.check("glDrawArrays end");
                    // Attribute arrays are disabled and the texture unbound after the draw, so
                    // nothing from this draw carries over to later ones.
                    GLES20.glDisableVertexAttribArray(((Size2) veVar.vertexPositionHandle).attribIndex);
                    Size2 coordsHandle = (Size2) veVar.textureCoordsHandle;
                    if (coordsHandle != null) {
                        GLES20.glDisableVertexAttribArray(coordsHandle.attribIndex);
                    }
                    ResultCallback textureCallback = (ResultCallback) veVar.texture;
                    if (textureCallback != null) {
                        textureCallback.unbind();
                    }
                    GlErrors.check( "onPostDraw end");
                    return unit;
                } else {
                    ErrorUtils.report("GlTextureProgram only supports 2D drawables.");
                    unit = null;
                    return unit;
                }
            }
        }
    }
}
