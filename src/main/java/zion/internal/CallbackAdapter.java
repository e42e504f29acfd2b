package zion.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;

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
import androidx.compose.runtime.snapshots.SnapshotStateList$Companion$CREATOR$1;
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

import com.google.android.gms.internal.play_billing.zzbe;
import com.google.android.gms.internal.play_billing.zzco;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * One closure type shared by many call sites: kind picks the body, and first and second are the
 * values it captured. Callers must pass values of the types that branch casts to, or invoke fails
 * with a ClassCastException.
 */
public final class CallbackAdapter implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackAdapter(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    // Each kind selects one of the merged lambda bodies.
    @Override
    public final Object invoke(Object obj) {
        // Branches that only cause side effects return this shared unit value.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                ((Handler) this.first).post(new DispatchRunnable((Function1) this.second, ((Integer) obj).intValue(), 4));
                return unit;
            case 1:
                PreviewView previewView = (PreviewView) obj;
                // Rejects a null view with a NullPointerException before either reset happens.
                previewView.getClass();
                ((MutableState) this.second).setValue(null);
                ((AtomicBoolean) this.first).set(false);
                return unit;
            case 2:
                return ModalBottomSheetKt.r((SheetState) this.first, (Animatable) this.second, (GraphicsLayerScope) obj);
            case 3:
                return Operations.a((Operations) this.first, (String) this.second, obj);
            case 4:
                return PagerMeasureKt.c((MutableState) this.first, (List) this.second, (Placeable.PlacementScope) obj);
            case 5:
                MutableState mutableState = (MutableState) this.first;
                MutableIntState mutableIntState = (MutableIntState) this.second;
                ((Boolean) obj).booleanValue();
                mutableState.setValue((Boolean) obj);
                // Every true received bumps the counter, repeats included, so it counts true
                // events rather than changes. False leaves it as is.
                if (((Boolean) obj).booleanValue()) {
                    mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                }
                return unit;
            case 6:
                Function1 function1 = (Function1) this.second;
                Activity activity = (Activity) this.first;
                // A false flag, missing product details, a blank first-offer token and a missing
                // client all end by passing false to the callback. None of these throw.
                if (((Boolean) obj).booleanValue()) {
                    c92 productDetails = ClientHolder.productDetails;
                    if (productDetails != null) {
                        ArrayList arrayList = productDetails.subscriptionOfferDetails;
                        String str = null;
                        // Only the first subscription offer is used. A null or empty offer list
                        // leaves the token null.
                        OfferDetails offerDetails = arrayList != null ? (OfferDetails) ListUtils.firstOrNull(arrayList) : null;
                        if (offerDetails != null) {
                            str = offerDetails.offerToken;
                        }
                        // A blank token reports false instead of building purchase parameters.
                        if (str == null || StringUtils.isBlank(str)) {
                            function1.invoke(Boolean.FALSE);
                        } else {
                            ParamsBuilder paramsBuilder = new ParamsBuilder(11, '\0');
                            paramsBuilder.productDetails = productDetails;
                            // The default offer's token is only a fallback. A non-empty
                            // first-offer token replaces it below.
                            if (productDetails.defaultOffer() != null) {
                                productDetails.defaultOffer().getClass();
                                String defaultToken = productDetails.defaultOffer().offerToken;
                                if (defaultToken != null) {
                                    paramsBuilder.offerToken = defaultToken;
                                }
                            }
                            if (!TextUtils.isEmpty(str)) {
                                paramsBuilder.offerToken = str;
                                zzbe.zzc((c92) paramsBuilder.productDetails,
                                        "ProductDetails is required for constructing ProductDetailsParams.");
                                // An offer token is demanded only for products that carry
                                // subscription offer details.
                                if (((c92) paramsBuilder.productDetails).subscriptionOfferDetails != null) {
                                    zzbe.zzc((String) paramsBuilder.offerToken,
                                            "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                                }
                                List list = CoroutineUtils.listOf(new SessionHolder2(paramsBuilder));
                                ArrayList arrayList2 = new ArrayList(list);
                                boolean z = !arrayList2.isEmpty();
                                if (z) {
                                    arrayList2.forEach(new ValidatingConsumer());
                                    AudioSpatializerGate audioSpatializerGate = new AudioSpatializerGate();
                                    // optString returns an empty string for a missing key, so
                                    // dirty is true only when the first entry's account JSON holds
                                    // a non-empty packageName.
                                    boolean z3 = z && !((SessionHolder2) arrayList2.get(0)).account.json.optString("packageName").isEmpty();
                                    audioSpatializerGate.dirty = z3;
                                    boolean z4 = (TextUtils.isEmpty((CharSequence) null) && TextUtils.isEmpty((CharSequence) null)) ? false : true;
                                    if (!z4 || TextUtils.isEmpty((CharSequence) null)) {
                                        audioSpatializerGate.spatializer = new ClientSupport(16);
                                        audioSpatializerGate.messaging = new ArrayList();
                                        audioSpatializerGate.cachedAutoInit = zzco.zzk(arrayList2);
                                        SubscriptionClient subscriptionClient = ClientHolder.subscriptionClient;
                                        if (subscriptionClient == null) {
                                            function1.invoke(Boolean.FALSE);
                                        } else {
                                            // Stored before the launch call, replacing any earlier
                                            // callback. Without a client it is never stored.
                                            ClientHolder.callback = function1;
                                            subscriptionClient.c(activity, audioSpatializerGate);
                                        }
                                        return unit;
                                    }
                                    ArgumentErrors.raise("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                    return null;
                                }
                                ArgumentErrors.raise("Details of the products must be provided.");
                                return null;
                            }
                            ArgumentErrors.raise("offerToken can not be empty");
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
                return RadioButtonKt.a((State) this.first, (State) this.second, (DrawScope) obj);
            case 8:
                return Recomposer.g((Recomposer) this.first, (Throwable) this.second, (Throwable) obj);
            case 9:
                return Recomposer.b((ControlledComposition) this.first, (ny1) this.second, obj);
            case 10:
                return SearchBarDefaults.d((Function1) this.second, (String) this.first, (KeyboardActionScope) obj);
            case 11:
                return ((SearchBarState.Companion) null).b((AnimationSpec) this.first, (AnimationSpec) this.second, (List) obj);
            case 12:
                return SelectionContainerKt.l((CoroutineScope) this.first, (Clipboard) this.second, (AnnotatedString) obj);
            case 13:
                return SelectionManager.b((SelectionManager) this.first, (Function1) this.second, (Selection) obj);
            case 14:
                return SelectionManagerKt.b((SelectionManager) this.first, (ContextMenuState) this.second, (ContextMenuScope) obj);
            case 15:
                return SelectionManager_androidKt.h((SelectionManager) this.first, (Context) this.second, (TextContextMenuBuilderScope) obj);
            case 16:
                return SerializableSaverKt.a((jf1) this.first, (SaverConfig) this.second, (Bundle) obj);
            case 17:
                return SnapshotStateList$Companion$CREATOR$1.a((Parcel) this.first, (ClassLoader) this.second, (Integer) obj);
            case 18:
                return SuspendAnimationKt.c((Function2) this.first, (TwoWayConverter) this.second, (AnimationScope) obj);
            case 19:
                return TextFieldImplKt.c((Outline) this.first, (ColorProducer) this.second, (DrawScope) obj);
            case 20:
                return TextFieldImplKt.h((Shape) this.first, (ColorProducer) this.second, (CacheDrawScope) obj);
            case 21:
                return TextFieldPressGestureFilterKt.a((MutableState) this.first, (MutableInteractionSource) this.second, (DisposableEffectScope) obj);
            case 22:
                return TextLinkScope.d((TextLinkScope) this.first, (AnnotatedString.Range) this.second, (GraphicsLayerScope) obj);
            case 23:
                return TimePickerKt.G((AnalogTimePickerState) this.first, (TimePickerColors) this.second, (ContentDrawScope) obj);
            case 24:
                return TooltipScopeImpl.a((Function2) this.first, (TooltipScopeImpl) this.second, (CacheDrawScope) obj);
            case 25:
                return Transformations.a((MediatorLiveData) this.first, (Function1) this.second, obj);
            case 26:
                return Transformations.d((MediatorLiveData) this.first, (SelectionListener) this.second, obj);
            case 27:
                return Transformations.b((MediatorLiveData) this.first, (Function1Apply) this.second, obj);
            case 28:
                return Transition.b((CoroutineScope) this.first, (Transition) this.second, (DisposableEffectScope) obj);
            // Any kind outside 0 to 28, negatives included, lands here.
            default:
                return TransitionKt.e((Transition) this.first, (Transition) this.second, (DisposableEffectScope) obj);
        }
    }

    /**
     * Fills the same fields as the other constructor. Only the declared type of the second value
     * differs.
     */
    public CallbackAdapter(int i, Object obj, Function1 function1) {
        this.kind = i;
        this.second = function1;
        this.first = obj;
    }
}
