/*
 * Carries six untyped arguments so one Runnable type can later run either of two library calls on
 * whatever thread executes it.
 */
package zion.internal;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode;
import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import java.util.List;
import java.util.Map;

public final class DispatchRunnable implements Runnable {
    /**
     * 0 selects the text call; every other value selects the camera node call.
     */
    public final int switchId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Arguments are stored unchecked; their types matter only when run casts them.
     */
    public DispatchRunnable(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int i) {
        this.switchId = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final void run() {
        int i = this.switchId;
        Object sixth = this.sixth;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 0:
                // Case 0 expects, in order, a TextStyle, LayoutDirection, List, AnnotatedString,
                // Density and FontFamily.Resolver; a wrong type throws ClassCastException inside
                // run.
                BasicText_androidKt.a((TextStyle) first, (LayoutDirection) second, (List) third, (AnnotatedString) fourth, (Density) fifth, (FontFamily.Resolver) sixth);
                return;
            default:
                // The default case instead reads first as the node, second and third as cameras,
                // fourth and fifth as surface edges, and sixth as a map entry.
                DualSurfaceProcessorNode.b((DualSurfaceProcessorNode) first, (CameraInternal) second, (CameraInternal) third, (SurfaceEdge) fourth, (SurfaceEdge) fifth, (Map.Entry) sixth);
                return;
        }
    }
}
