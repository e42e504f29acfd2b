/*
 * Runs one of the switch bodies in invoke, chosen by the kind fixed at construction. Most branches
 * cast the stored receiver and the argument to the types that branch expects and return a library
 * call's result. A few compute inline: formatting a descriptor element, building a polymorphic
 * descriptor, or writing a layer translation. Construct with a kind and a receiver of that
 * branch's type, then call invoke any number of times; both fields are final, so one instance
 * always takes the same branch.
 */
package zion.internal;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.content.ReceiveContentNode;
import androidx.compose.foundation.gestures.ScrollableNode;
import androidx.compose.foundation.gestures.ScrollingLogic;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RulerAlignmentKt;
import androidx.compose.foundation.text.SecureTextFieldController;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuModifierKt;
import androidx.compose.foundation.text.input.internal.RecordingInputConnection;
import androidx.compose.foundation.text.selection.MouseSelectionObserver;
import androidx.compose.foundation.text.selection.SelectionGesturesKt;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.MovableContentState;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.SnapshotMutableDoubleStateImpl;
import androidx.compose.runtime.SnapshotMutableFloatStateImpl;
import androidx.compose.runtime.SnapshotMutableIntStateImpl;
import androidx.compose.runtime.SnapshotMutableLongStateImpl;
import androidx.compose.runtime.SnapshotMutableStateImpl;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntOffset;
import kotlin.Unit;

/** Several single-argument lambdas merged into one class; {@code kind} selects the body. */
public final class ComposeLambda2 implements SingleArgFunction {
    /**
     * Values 0 to 28 pick a named case, and any other value, negative ones included, reaches the
     * default branch, which casts the receiver to TextContextMenuBuilderScope.
     */
    public final int kind;
    /**
     * Cast to a different type in every branch, so a receiver that does not match its kind makes
     * invoke throw ClassCastException.
     */
    public final Object receiver;

    public ComposeLambda2(Object receiver, int type) {
        this.kind = type;
        this.receiver = receiver;
    }

    /**
     * Always selects kind 2, whose branch clears the frame state's current value on every invoke
     * and returns Unit; only the frame state is kept.
     */
    public ComposeLambda2(FrameState frameState, FrameStateSource source) {
        this.kind = 2;
        this.receiver = frameState;
    }

    @Override // zion.internal.SingleArgFunction
    public final Object invoke(Object param) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object obj = this.receiver;
        // Branches that break return Unit.INSTANCE; the others return whatever the delegated
        // call returns.
        switch (kind) {
            case 0:
                // The cast is to Integer, not Number, so a Long or Short argument throws here,
                // while cases 5 and 20 accept any Number.
                return ((IndexMapper) obj).map((Integer) param);
            case 1:
                return MovableContentState.a((MovableContentState) obj, (MovableContentStateReference) param);
            case 2:
                FrameState frameState = (FrameState) obj;
                frameState.setCurrent(null);
                break;
            case 3:
                return NavigationDrawerKt.B((DrawerState) obj, (Density) param);
            case 4:
                return PaddingKt.e((PaddingValues) obj, (InspectorInfo) param);
            case 5:
                // The argument is an element index; one outside elementNames throws
                // ArrayIndexOutOfBoundsException.
                int idx = ((Number) param).intValue();
                // For elementNames {"id", "name"}, index 1 and a descriptor whose serial name is
                // "kotlin.String", the result is "name: kotlin.String".
                return ((GeneratedSerialDescriptor) obj).elementNames[idx] + ": " + ((GeneratedSerialDescriptor) obj).getElementDescriptor(idx).getSerialName();
            case 6:
                PolymorphicTypeSerializer serializer = (PolymorphicTypeSerializer) obj;
                DescriptorBuilder builder = (DescriptorBuilder) param;
                // The "type" element is added to the caller's builder before the name checks
                // below, so it is already present if those checks fail.
                DescriptorBuilder.element(builder, "type", StringTypeSerializer.descriptor);
                // A base class whose simple name is Shape gives
                // "kotlinx.serialization.Polymorphic<Shape>".
                String serialName = "kotlinx.serialization.Polymorphic<" + ((ClassRef) serializer.baseClass).getSimpleName() + ">";
                ContextualKind serialKind = ContextualKind.INSTANCE;
                SerialTypeDescriptor[] typeParameters = new SerialTypeDescriptor[0];
                if (!StringChecks.isBlank(serialName)) {
                    if (serialKind != StructureClassKind.INSTANCE) {
                        // A fresh builder for the nested value; its element count and the empty
                        // type-parameter array go into the descriptor registered as the second
                        // element, "value".
                        DescriptorBuilder valueBuilder = new DescriptorBuilder(serialName);
                        DescriptorBuilder.element(builder, "value", new BuiltSerialDescriptor(serialName, serialKind, valueBuilder.elementNames.size(), ArrayConversions.toList(typeParameters), valueBuilder));
                        // Leaves the switch, so a successful build returns Unit rather than the
                        // descriptor; the result lives only in the caller's builder.
                        break;
                    } else {
                        // If this call returns, invoke returns null instead of Unit.
                        Failures.illegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                        return null;
                    }
                } else {
                    Failures.illegalArgument("Blank serial names are prohibited");
                    return null;
                }
            case 7:
                return PullToRefreshKt.e((FloatProducer) obj, (SemanticsPropertyReceiver) param);
            case 8:
                return ReceiveContentNode.a((ReceiveContentNode) obj, (DragAndDropEvent) param);
            case 9:
                return Recomposer.d((ControlledComposition) obj, param);
            case 10:
                return Recomposer.h((Recomposer) obj, (Throwable) param);
            case 11:
                return RecordingInputConnection.a((RecordingInputConnection) obj, (EditCommand) param);
            case 12:
                return RememberSaveableKt.a((Saver) obj, (MutableState) param);
            case 13:
                return RulerAlignmentKt.d((Measurable) obj, (Placeable.PlacementScope) param);
            case 14:
                // The argument must be a boxed Float; cases 21 to 24 likewise need exactly Double,
                // Float, Integer and Long, and any other box throws ClassCastException.
                return ScrollState.e((ScrollState) obj, (Float) param);
            case 15:
                return ScrollableNode.c((ScrollableNode) obj, (LayoutCoordinates) param);
            case 16:
                return ScrollingLogic.a((ScrollingLogic) obj, (Offset) param);
            case 17:
                return SearchBarKt.B((SearchBarState) obj, (LayoutCoordinates) param);
            case 18:
                return SecureTextFieldController.a((SecureTextFieldController) obj, (FocusState) param);
            case 19:
                return SelectionGesturesKt.a((MouseSelectionObserver) obj, (PointerInputChange) param);
            case 20:
                // Same formatting as case 5, except the element descriptor is read straight from
                // the elementDescriptors array rather than through getElementDescriptor.
                int idIdx = ((Number) param).intValue();
                return ((BuiltSerialDescriptor) obj).elementNames[idIdx] + ": " + ((BuiltSerialDescriptor) obj).elementDescriptors[idIdx].getSerialName();
            case 21:
                return SnapshotMutableDoubleStateImpl.a((SnapshotMutableDoubleStateImpl) obj, (Double) param);
            case 22:
                return SnapshotMutableFloatStateImpl.a((SnapshotMutableFloatStateImpl) obj, (Float) param);
            case 23:
                return SnapshotMutableIntStateImpl.a((SnapshotMutableIntStateImpl) obj, (Integer) param);
            case 24:
                return SnapshotMutableLongStateImpl.a((SnapshotMutableLongStateImpl) obj, (Long) param);
            case 25:
                return SnapshotMutableStateImpl.a((SnapshotMutableStateImpl) obj, param);
            case 26:
                return SnapshotStateObserver.c((SnapshotStateObserver) obj, param);
            case 27:
                Animatable animatable = (Animatable) obj;
                ((GraphicsLayerScope) param).setTranslationX(((Number) animatable.getValue()).floatValue());
                break;
            case 28:
                FloatState floatState = (MutableFloatState) obj;
                // Rounded float value in the x half of a packed IntOffset, y = 0
                return IntOffset.box_impl(IntOffset.constructor_impl(((long) MathUtil.roundToInt(floatState.getFloatValue())) << 32));
            default:
                // Reached for every kind outside 0 to 28; the argument must itself be a
                // SingleArgFunction.
                return TextContextMenuModifierKt.b((TextContextMenuBuilderScope) obj, (SingleArgFunction) param);
        }
        return unit;
    }
}
