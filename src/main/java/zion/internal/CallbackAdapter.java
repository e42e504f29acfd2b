/*
 * Wraps several unrelated callbacks in one Function1 whose invoke picks a branch by kind and casts
 * the two captured objects to whatever that branch needs. The working branches post an Integer to
 * a Handler, reset camera-preview state, record a boolean while counting true values, push mapped
 * values into a MediatorLiveData, or start a Play Billing subscription purchase. The purchase
 * branch reads ClientHolder.firstProduct and ClientHolder.billingClient and writes
 * ClientHolder.clickHandler, so those statics must be set before it runs. Every other kind throws
 * UnsupportedOperationException.
 */
package zion.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.camera.view.PreviewView;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.SuspendAnimationKt;
import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.pager.PagerMeasureKt;
import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.foundation.text.TextFieldPressGestureFilterKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManagerKt;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.RadioButtonKt;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TooltipScopeImpl;
import androidx.compose.material3.internal.TextFieldImplKt;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.changelist.Operations;
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.platform.Clipboard;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import com.google.android.gms.internal.play_billing.zzbe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CallbackAdapter implements Function1 {
    /**
     * Set once in a constructor and never changed; any value outside 0 to 28, negative ones
     * included, reaches the default branch of invoke.
     */
    public final int kind;
    /**
     * Meaning depends on kind: invoke casts first and second to that branch's types, so a wrong
     * type fails with ClassCastException only when invoke runs, not at construction.
     */
    public final Object first;
    public final Object second;

    public CallbackAdapter(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    // Each kind selects one of the merged lambda bodies. Kinds 2 to 4 and 7 to 28 and the default
    // are library lambdas, which the libraries run themselves: the ones Java can express do the same
    // work, the others (private library state and lambdas) throw.
    @Override
    public final Object invoke(Object obj) {
        // Returned by each branch that ends normally; the billing argument-check paths return null
        // instead.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                ((Handler) this.first).post(() -> ((Function1) this.second).invoke((Integer) obj));
                return unit;
            case 1:
                PreviewView previewView = (PreviewView) obj;
                // getClass() throws NullPointerException for a null preview before either piece of
                // state is reset; the preview is otherwise only null-checked.
                previewView.getClass();
                ((MutableState) this.second).setValue(null);
                ((AtomicBoolean) this.first).set(false);
                return unit;
            case 2:
                throw library("ModalBottomSheet graphics-layer block");
            case 3:
                throw library("Operations changelist lambda");
            case 4:
                throw library("Pager measure placement block");
            case 5:
                MutableState mutableState = (MutableState) this.first;
                MutableIntState mutableIntState = (MutableIntState) this.second;
                ((Boolean) obj).booleanValue();
                mutableState.setValue((Boolean) obj);
                // The counter grows only on true, so the inputs false, true, true raise it by 2
                // and leave the state true.
                if (((Boolean) obj).booleanValue()) {
                    mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                }
                return unit;
            case 6:
                // Play Billing's launch flow; its parameters are built by BillingFlowParams' builders.
                Function1 function1 = (Function1) this.second;
                Activity activity = (Activity) this.first;
                // A false argument, a null product, a missing offer or a null or blank token each
                // report Boolean.FALSE to the callback and return Unit without launching anything.
                if (((Boolean) obj).booleanValue()) {
                    ProductDetails productDetails = ClientHolder.firstProduct;
                    if (productDetails != null) {
                        List arrayList = productDetails.getSubscriptionOfferDetails();
                        String str = null;
                        // Only the element ListUtils.firstOrNull returns from the offer list is
                        // used; a null offer list leaves str null.
                        SubscriptionOfferDetails offerDetails = arrayList != null ? (SubscriptionOfferDetails) ListUtils.firstOrNull(arrayList) : null;
                        if (offerDetails != null) {
                            str = offerDetails.getOfferToken();
                        }
                        if (str == null || StringUtils.isBlank(str)) {
                            function1.invoke(Boolean.FALSE);
                        } else {
                            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                            paramsBuilder.setProductDetails(productDetails);
                            if (!TextUtils.isEmpty(str)) {
                                paramsBuilder.setOfferToken(str);
                                zzbe.zzc(productDetails,
                                        "ProductDetails is required for constructing ProductDetailsParams.");
                                if (productDetails.getSubscriptionOfferDetails() != null) {
                                    zzbe.zzc(str,
                                            "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                                }
                                List list = CoroutineUtils.listOf(paramsBuilder.build());
                                // The params are copied into a fresh ArrayList for the flow
                                // builder; an empty copy goes to the argument check below instead
                                // of a launch.
                                ArrayList arrayList2 = new ArrayList(list);
                                boolean z = !arrayList2.isEmpty();
                                if (z) {
                                    BillingFlowParams audioSpatializerGate = BillingFlowParams.newBuilder().setProductDetailsParamsList(arrayList2).build();
                                    boolean z4 = (TextUtils.isEmpty((CharSequence) null) && TextUtils.isEmpty((CharSequence) null)) ? false : true;
                                    if (!z4 || TextUtils.isEmpty((CharSequence) null)) {
                                        BillingClient subscriptionClient = ClientHolder.billingClient;
                                        // With no billing client the callback gets FALSE and no
                                        // flow is started.
                                        if (subscriptionClient == null) {
                                            function1.invoke(Boolean.FALSE);
                                        } else {
                                            // The callback is stored before launchBillingFlow is
                                            // called, so it is already in place when the flow
                                            // starts; each launch replaces the one stored before
                                            // it.
                                            ClientHolder.clickHandler = function1;
                                            subscriptionClient.launchBillingFlow(activity, audioSpatializerGate);
                                        }
                                        return unit;
                                    }
                                    Checks.illegalArgument("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                    // These argument-check paths return null where the other
                                    // branches return Unit.
                                    return null;
                                }
                                Checks.illegalArgument("Details of the products must be provided.");
                                return null;
                            }
                            Checks.illegalArgument("offerToken can not be empty");
                            return null;
                        }
                    } else {
                        function1.invoke(Boolean.FALSE);
                    }
                } else {
                    function1.invoke(Boolean.FALSE);
                }
                return unit;
            case 7:
                throw library("RadioButton draw block");
            case 8:
                throw library("Recomposer effect-job completion handler");
            case 9:
                throw library("Recomposer composition read/write observer");
            case 10:
                throw library("SearchBarDefaults input-field keyboard action");
            case 11:
                throw library("SearchBarState Saver restore");
            case 12:
                throw library("SelectionContainer copy-to-clipboard");
            case 13:
                throw library("SelectionManager selection callback");
            case 14:
                throw library("SelectionManager context-menu builder");
            case 15:
                throw library("SelectionManager text context-menu builder");
            case 16:
                throw library("serializable Saver restore");
            case 17:
                throw library("SnapshotStateList Parcelable reader");
            case 18:
                throw library("animate() frame callback");
            case 19:
                throw library("text-field container outline draw");
            case 20:
                throw library("text-field container cache-draw block");
            case 21:
                throw library("text-field press-gesture DisposableEffect");
            case 22:
                throw library("TextLinkScope link graphics-layer block");
            case 23:
                throw library("TimePicker clock-face draw");
            case 24:
                throw library("TooltipScope caret cache-draw block");
            case 25:
                ((MediatorLiveData) this.first).setValue(((Function1) this.second).invoke(obj));
                return unit;
            case 26:
                throw library("Transformations source observer");
            case 27:
                ((MediatorLiveData) this.first).setValue(((Function) this.second).apply(obj));
                return unit;
            case 28:
                throw library("Transition DisposableEffect");
            default:
                throw library("child Transition DisposableEffect");
        }
    }

    /**
     * Fills the same fields as the other constructor, with the second object typed as a Function1;
     * the order of the two assignments has no effect.
     */
    public CallbackAdapter(int i, Object obj, Function1 function1) {
        this.kind = i;
        this.second = function1;
        this.first = obj;
    }

    /**
     * Returns the exception rather than throwing it, so each case can write throw library(...) and
     * the compiler sees that branch end.
     */
    private static UnsupportedOperationException library(String what) {
        return new UnsupportedOperationException("library lambda: " + what);
    }
}
