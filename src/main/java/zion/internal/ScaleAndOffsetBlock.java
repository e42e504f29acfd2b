/*
 * Acts as one of two Compose callbacks over a shared scale state and offset state, chosen by the
 * switching code. Code 0 is a graphics-layer block that copies the scale to both axes and the
 * offset to the translation. Any other code ignores its Offset argument and resets the scale to 1
 * and the offset to zero.
 */
package zion.internal;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScaleAndOffsetBlock implements Function1<Object, Unit> {

    public final MutableFloatState scale;
    public final MutableState offset;
    public final int switching;

    public ScaleAndOffsetBlock(MutableFloatState scale, MutableState offset, int id) {
        this.switching = id;
        this.scale = scale;
        this.offset = offset;

    }

    @Override
    public Unit invoke(Object p0) {
        switch (this.switching) {
            case 0: {
                GraphicsLayerScope graphicsLayer = (GraphicsLayerScope) p0;
                // getClass() makes a null scope fail here with a NullPointerException before any
                // property is set.
                graphicsLayer.getClass();
                graphicsLayer.setScaleX(scale.getFloatValue());
                graphicsLayer.setScaleY(scale.getFloatValue());
                // The packed offset keeps x in the upper and y in the lower 32 bits
                graphicsLayer.setTranslationX(Float.intBitsToFloat((int) ((long) ((Offset) offset.getValue()).getPackedValue() >> 32)));
                // The (int) cast keeps the lower 32 bits, which hold y.
                graphicsLayer.setTranslationY(Float.intBitsToFloat((int) ((long) ((Offset) offset.getValue()).getPackedValue() & 0xFFFFFFFF)));
                break;
            }
            default: {
                Offset blank = (Offset) p0;
                scale.setFloatValue(1f);
                // Offset.Zero packs to 0L; box-impl is not a legal Java name, so it is looked up.
                try {
                    offset.setValue(Offset.class.getMethod("box-impl", long.class).invoke(null, 0L));
                } catch (ReflectiveOperationException e) {
                    // A missing box-impl method surfaces as an unchecked IllegalStateException.
                    throw new IllegalStateException(e);
                }
                break;
            }
        }

        return Unit.INSTANCE;
    }



}
