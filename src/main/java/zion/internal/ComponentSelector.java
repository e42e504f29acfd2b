/*
 * A single Function1 maps its one argument to a result using the variant chosen at construction.
 * Each case casts the argument to the type that case expects and returns the result of one call,
 * so one class can serve many unrelated callbacks. An argument of the wrong type fails with
 * ClassCastException at the cast, before the target is called.
 */
package zion.internal;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.compose.animation.core.AnimationKt;
import androidx.compose.animation.core.AnimationVector;
import androidx.compose.foundation.AndroidExternalSurface_androidKt;
import androidx.compose.foundation.gestures.AnchoredDraggableDefaults;
import androidx.compose.foundation.gestures.AnchoredDraggableKt;
import androidx.compose.foundation.text.BasicSecureTextFieldKt;
import androidx.compose.foundation.text.BasicSecureTextField_androidKt;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.BadgeKt;
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.material3.internal.AccessibilityUtilKt;
import androidx.compose.material3.internal.AnchoredDraggableState;
import androidx.compose.ui.input.pointer.PointerType;
import androidx.compose.ui.layout.RulerScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.lifecycle.Lifecycle;

import com.bravirel.app.pairing.ZionContact;
import kotlin.jvm.functions.Function1;

public final class ComponentSelector implements Function1 {
    /**
     * This selector is fixed at construction and read on every invoke. Values 0 to 28 pick a named
     * case; any other value, negative ones included, falls to the default branch.
     */
    public final int variant;

    public ComponentSelector(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        // Callers depend on these numbers, because each instance stores its number for life.
        // Renumbering an existing case silently changes what every existing instance returns.
        switch (this.variant) {
            case 0:
                return AccessibilityServiceStateProvider_androidKt.c((Lifecycle.Event) obj);
            case 1:
                return AccessibilityUtilKt.c((SemanticsPropertyReceiver) obj);
            case 2:
                return AccessibilityUtilKt.a((SemanticsPropertyReceiver) obj);
            case 3:
                ZionContact zionContact = (ZionContact) obj;
                // getClass() is called only for its side effect: a null contact throws
                // NullPointerException before getContactId is reached.
                zionContact.getClass();
                return zionContact.getContactId();
            case 4:
                // The Float is handed over still boxed, exactly as received. A null argument
                // passes the cast unchanged and is not rejected here.
                return AnchoredDraggableDefaults.a((Float) obj);
            case 5:
                return AnchoredDraggableKt.c(obj);
            case 6:
                return AnchoredDraggableKt.e(obj);
            case 7:
                return AnchoredDraggableKt.b((PointerType) obj);
            case 8:
                return AnchoredDraggableKt.a((Integer) obj);
            case 9:
                return AnchoredDraggableState.b(obj);
            case 10:
                return androidx.compose.foundation.gestures.AnchoredDraggableState.c(obj);
            case 11:
                return AnchoredDraggableState.d(obj);
            case 12:
                return androidx.compose.foundation.gestures.AnchoredDraggableState.b(obj);
            case 13:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).f(obj);
            case 14:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).e(obj);
            case 15:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).c(obj);
            case 16:
                return AndroidExternalSurface_androidKt.f((SurfaceView) obj);
            case 17:
                return AndroidExternalSurface_androidKt.c((Context) obj);
            case 18:
                return AndroidExternalSurface_androidKt.a((TextureView) obj);
            case 19:
                return AnimationKt.b((AnimationVector) obj);
            case 20:
                return AnimationKt.a((AnimationVector) obj);
            case 21:
                return AnnotatedStringKt.e((AnnotatedString.Annotation) obj);
            case 22:
                return AppBarKt.E((SemanticsPropertyReceiver) obj);
            case 23:
                return AppBarKt.v((SemanticsPropertyReceiver) obj);
            case 24:
                return BadgeKt.e((RulerScope) obj);
            case 25:
                return BasicSecureTextFieldKt.b((SemanticsPropertyReceiver) obj);
            case 26:
                return BasicSecureTextField_androidKt.b((Context) obj);
            case 27:
                return BasicTextFieldKt.w((TextLayoutResult) obj);
            case 28:
                return BasicTextFieldKt.n((TextLayoutResult) obj);
            // This branch catches variant 29 and every out-of-range value. A bad selector
            // therefore reaches BasicTextFieldKt.b and fails only if the argument is not a
            // TextLayoutResult.
            default:
                return BasicTextFieldKt.b((TextLayoutResult) obj);
        }
    }
}
