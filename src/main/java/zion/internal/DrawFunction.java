/*
 * A single Function1 that dispatches on kind to one of three library callbacks, passing the
 * captured fields plus the call's argument. kind 0 sends a ContentDrawScope to BorderModifierNode,
 * kind 1 sends a ParagraphInfo to MultiParagraph, and any other kind sends a DrawScope to
 * PullToRefreshKt. The four-argument constructor always sets kind 1. The five-argument constructor
 * takes kind from the caller, and its objects must match that kind's casts in invoke, or a
 * ClassCastException is thrown.
 */
package zion.internal;

import androidx.compose.foundation.BorderModifierNode;
import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

public final class DrawFunction implements Function1 {
    
    /**
     * Used only for kind 1. lineBreaks must be a float array, and the other two must be a Counter
     * and a ScrollStateHolder, matching the casts in invoke.
     */
    public DrawFunction(long color, float[] lineBreaks, Counter paragraphInfo, ScrollStateHolder paragraphInfoList) {
         this.kind = 1;
        this.color = color;
        this.primary = lineBreaks;
        this.secondary = paragraphInfo;
        this.tertiary = paragraphInfoList;
    }
    /**
     * For kind 0, width is a Rect, radius a Job and borderColor a ColorFilter. For other kinds
     * they are a FloatProducer, a State and a Path. borderSize is always passed through as the
     * long argument.
     */
    public DrawFunction(Object width, Object radius, long borderSize, Object borderColor, int kind) {
        this.kind = kind;
        this.primary = width;
        this.secondary = radius;
        this.color = borderSize;
        this.tertiary = borderColor;
    }
    /**
     * Untyped slots whose real types depend on kind; invoke casts them.
     */
    public final Object primary;
    public final Object secondary;
    public final long color;
    public final Object tertiary;

    public final int kind;

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                ContentDrawScope p = (ContentDrawScope) p1;
                return BorderModifierNode.c((Rect) primary, (Job)secondary, this.color, (ColorFilter)tertiary, p);
            case 1:
                ParagraphInfo info = (ParagraphInfo)p1;
                return MultiParagraph.b(color, (float[])primary, (Counter)secondary, (ScrollStateHolder)tertiary, info);
            default:
                DrawScope scope = (DrawScope) p1;
                return PullToRefreshKt.f((FloatProducer) primary,
                        (State) secondary,
                        color,
                        (Path) tertiary,
                        scope);
        }
    }
}
