/*
 * Static pass-throughs to Android platform calls on RenderNode, AudioTrack.Builder, Context,
 * TextPaint and Window, gathered so callers of these API 29 methods need not reference them
 * directly. Each method forwards its arguments, some with one argument fixed, and holds no state.
 */
package zion.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RenderNode;
import android.media.AudioTrack;
import android.text.TextPaint;
import android.view.Window;

import java.util.concurrent.Executor;

public abstract class ApiCompat2 {
    public static void enableOverlappingRendering(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(true);
    }

    public static void setAlpha(RenderNode renderNode, float f) {
        renderNode.setAlpha(f);
    }

    public static void setClipToBounds(RenderNode renderNode, boolean z) {
        renderNode.setClipToBounds(z);
    }

    public static void setClipToOutline(RenderNode renderNode, boolean z) {
        renderNode.setClipToOutline(z);
    }

    public static void setOffloadedPlayback(AudioTrack.Builder builder, boolean z) {
        builder.setOffloadedPlayback(z);
    }

    public static void setOutline(RenderNode renderNode, Outline outline) {
        renderNode.setOutline(outline);
    }

    public static void setScaleX(RenderNode renderNode, float f) {
        renderNode.setScaleX(f);
    }

    public static void setUseCompositingLayer(RenderNode renderNode, Paint paint) {
        renderNode.setUseCompositingLayer(true, paint);
    }

    /**
     * Reorders the arguments into the platform overload that takes an Executor, which runs the
     * connection callbacks on that executor; the boolean result is the platform's own.
     */
    public static boolean bindServiceCompat(Context context, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        return context.bindService(intent, i, executor, serviceConnection);
    }

    /**
     * The context runs from 0 to i with left-to-right direction, so i2 has to lie within 0..i.
     * CURSOR_AFTER gives the next valid cursor position after i2, and the CURSOR_BEFORE twin below
     * gives the previous one.
     */
    public static int nextTextRunCursor(TextPaint textPaint, CharSequence charSequence, int i, int i2) {
        return textPaint.getTextRunCursor(charSequence, 0, i, false, i2, Paint.CURSOR_AFTER);
    }

    public static int previousTextRunCursor(TextPaint textPaint, CharSequence charSequence, int i, int i2) {
        return textPaint.getTextRunCursor(charSequence, 0, i, false, i2, Paint.CURSOR_BEFORE);
    }

    /**
     * The two window helpers are not symmetric: status bar contrast is turned off, while
     * navigation bar contrast is turned on.
     */
    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void enforceNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }
}
