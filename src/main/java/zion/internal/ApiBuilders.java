/*
 * Static helpers that each wrap one Android framework call: building a scroll-capture target,
 * making a zero-offset render effect, attaching an effect to a render node, and setting flags or
 * values on job, text-selection, playback-metrics and track-change builders. Setters change the
 * builder passed in and return nothing, so the caller keeps the builder and builds it afterwards.
 */
package zion.internal;

import android.app.job.JobInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.View;
import android.view.textclassifier.TextSelection;

public abstract class ApiBuilders {
    public static ScrollCaptureTarget newScrollCaptureTarget(View view, Rect rect, Point point, ScrollCaptureCallback scrollCaptureCallback) {
        return new ScrollCaptureTarget(view, rect, point, scrollCaptureCallback);
    }

    public static RenderEffect createNoOffsetEffect() {
        // An offset of 0 on both axes shifts nothing, so the effect draws its input in place.
        return RenderEffect.createOffsetEffect(0.0f, 0.0f);
    }

    public static void setRenderEffect(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }

    public static void enableTextClassification(TextSelection.Request.Builder builder) {
        builder.setIncludeTextClassification(true);
    }

    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static PlaybackMetrics.Builder newPlaybackMetricsBuilder() {
        // Returns a new builder; the setters below change it in place rather than returning it, so
        // hold on to this reference until build is called.
        return new PlaybackMetrics.Builder();
    }

    public static void setPlaybackType(PlaybackMetrics.Builder builder, int i) {
        builder.setPlaybackType(i);
    }

    public static void setMediaDurationMillis(PlaybackMetrics.Builder builder, long j) {
        builder.setMediaDurationMillis(j);
    }

    public static void setStreamType(PlaybackMetrics.Builder builder, int i) {
        builder.setStreamType(i);
    }

    public static void setAudioSampleRate(TrackChangeEvent.Builder builder, int i) {
        builder.setAudioSampleRate(i);
    }

    public static void setLanguage(TrackChangeEvent.Builder builder, String str) {
        builder.setLanguage(str);
    }
}
