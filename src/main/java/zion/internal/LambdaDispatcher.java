/*
 * A single Function1 type that stands in for many one-argument callbacks. kind chooses the branch,
 * first and second are values captured at construction, and the invoke argument is cast per
 * branch. Most branches only pass the captured pair and the argument to a Compose, text-input or
 * push-connector helper, and return that helper's result. The remaining branches hold app logic:
 * launching a URI task, setting a mute time, removing a scheduled runnable, opening a tapped URL
 * annotation, switching the app language, and drawing falling glyph columns. The column state
 * persists in the captured list between draw calls. Those branches return Unit.
 */
package zion.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.foundation.AbstractClickableNode;
import androidx.compose.foundation.BorderModifierNode;
import androidx.compose.foundation.FocusableNode;
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue;
import androidx.compose.foundation.gestures.ContentInViewNode;
import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteraction;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredItemProvider;
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredLineProvider;
import androidx.compose.foundation.lazy.layout.AwaitFirstLayoutModifier;
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder;
import androidx.compose.foundation.text.BasicSecureTextField_androidKt;
import androidx.compose.foundation.text.BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.ContentResolverForSecureTextField;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode;
import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DateRangePickerDefaults;
import androidx.compose.material3.DefaultModalWideNavigationRailOverride;
import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.material3.IndicatorLineNode;
import androidx.compose.material3.SelectedRangeInfo;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.IntState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.AndroidCanvas_androidKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.spatial.RelativeLayoutBounds;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditProcessor;
import androidx.compose.ui.text.input.TextFieldValue;

import java.util.List;
import java.util.Map;

import org.unifiedpush.android.connector.internal.DBStore;
import org.unifiedpush.android.connector.internal.LegacyStore;
import org.unifiedpush.android.connector.internal.data.Connection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class LambdaDispatcher implements Function1 {
    /**
     * Selects the branch; 0 to 28 are explicit cases, and any other value runs the column-drawing
     * default.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public LambdaDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            // Forwarding cases pass first, second and the argument in that order, so the objects
            // captured for a kind must match that helper's parameter types.
            case 0:
                return AbstractClickableNode.c((MutableInteractionSource) first, (PressInteraction.Cancel) second, (Throwable) arg);
            case 1:
                return AwaitFirstLayoutModifier.Node.a((AwaitFirstLayoutModifier.Node) first, (AwaitFirstLayoutModifier) second, (RelativeLayoutBounds) arg);
            case 2:
                return BasicSecureTextField_androidKt.a((ContentResolverForSecureTextField) first, (BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1) second, (DisposableEffectScope) arg);
            case 3:
                return BasicTextFieldKt.v((TextFieldValue) first, (Function1) second, (TextFieldValue) arg);
            case 4:
                return BasicTooltipKt.e((CoroutineScope) first, (TooltipState) second, (FocusState) arg);
            case 5:
                return BorderModifierNode.a((Path) first, (Brush) second, (ContentDrawScope) arg);
            case 6:
                return BorderModifierNode.e((Outline.Generic) first, (Brush) second, (ContentDrawScope) arg);
            case 7:
                return BottomSheetScaffoldKt.i((CoroutineScope) first, (SheetState) second, (Float) arg);
            case 8:
                return BringIntoViewRequestPriorityQueue.a((BringIntoViewRequestPriorityQueue) first, (ContentInViewNode.Request) second, (Throwable) arg);
            case 9:
                CoroutineScope coroutineScope = (CoroutineScope) first;
                Context context = (Context) second;
                Uri uri = (Uri) arg;
                // A null URI launches nothing; otherwise the context and URI go to a UriTaskBlock
                // on the captured scope.
                if (uri != null) {
                    CoroutineUtils.launch(coroutineScope, null, null, new UriTaskBlock(context, uri, null, 0), 3);
                }
                return unit;
            // The Long argument is passed unchanged to setMuteUntil for the preview's peer, so a
            // null Long reaches it unchecked.
            case 10:
                ((ChatViewModel) first).setMuteUntil(((ChatPreview) second).getPeer(), (Long) arg);
                return unit;
            case 11:
                return ContextMenuAreaKt.c((Function0) first, (ContextMenuState) second, (Offset) arg);
            case 12:
                return CoreTextFieldKt.e((LegacyTextFieldState) first, (Brush) second, (ContentDrawScope) arg);
            case 13:
                return CoreTextFieldSemanticsModifierNode.b((CoreTextFieldSemanticsModifierNode) first, (SemanticsPropertyReceiver) second, (AnnotatedString) arg);
            case 14:
                return DBStore.m((DBStore) first, (LegacyStore) second, (Connection.Registration) arg);
            case 15:
                return DatePickerKt.A((SelectedRangeInfo) first, (DatePickerColors) second, (ContentDrawScope) arg);
            case 16:
                return DateRangePickerDefaults.d((String) first, (String) second, (SemanticsPropertyReceiver) arg);
            case 17:
                return DefaultModalWideNavigationRailOverride.c((CoroutineScope) first, (Animatable) second, (Float) arg);
            case 18:
                return EditProcessor.a((EditCommand) first, (EditProcessor) second, (EditCommand) arg);
            case 19:
                return ExposedDropdownMenu_androidKt.b((View) first, (Function0) second, (DisposableEffectScope) arg);
            case 20:
                return FocusableNode.a((MutableInteractionSource) first, (Interaction) second, (Throwable) arg);
            case 21:
                return FontFamilyResolverImpl.c((FontFamilyResolverImpl) first, (TypefaceRequest) second, (Function1) arg);
            // Cancels a pending runnable by removing it from the scheduler's handler; removing one
            // that already ran, or was never posted, has no effect.
            case 22:
                ((HandlerScheduler) first).handler.removeCallbacks((ScheduledRunnable) second);
                return unit;
            case 23:
                return IndicatorLineNode.b((Path) first, (IndicatorLineNode) second, (ContentDrawScope) arg);
            case 24:
                return InfiniteTransitionKt.b((InfiniteTransition) first, (InfiniteTransition.TransitionAnimationState) second, (DisposableEffectScope) arg);
            case 25:
                return LazyGridMeasureKt.d((LazyGridMeasuredLineProvider) first, (LazyGridMeasuredItemProvider) second, (Integer) arg);
            case 26:
                return ((LazySaveableStateHolder.Companion) null).a((SaveableStateRegistry) first, (SaveableStateHolder) second, (Map) arg);
            case 27:
                AnnotatedString annotatedString = (AnnotatedString) first;
                Function1 function1 = (Function1) second;
                int intValue = ((Integer) arg).intValue();
                // Looks up URL annotations at the tapped offset, using it as both start and end,
                // and keeps the first match. For example, a tap at offset 5 matches an annotation
                // spanning 3 to 10.
                AnnotatedString.Range range = (AnnotatedString.Range) ListUtils.firstOrNull(annotatedString.getStringAnnotations("URL", intValue, intValue));
                if (range != null) {
                    String url = (String) range.getItem();
                    // The URL is handed on only when both it and the callback are non-null; a tap
                    // outside any URL annotation does nothing.
                    if (url != null && function1 != null) {
                        function1.invoke(url);
                    }
                }
                return unit;
            case 28:
                ChatViewModel chatViewModel = (ChatViewModel) first;
                MutableState mutableState = chatViewModel.unreadCount;
                Activity activity = (HostActivity) second;
                String language = (String) arg;
                Context appContext = chatViewModel.appContext;
                // Without a stored app context this branch changes nothing, neither state nor
                // language.
                if (appContext != null) {
                    List options = AppLanguages.options;
                    Context applicationContext = appContext.getApplicationContext();
                    // The saved code counts only if AppLanguages.supportedCodes contains it. A
                    // missing or unknown value falls back to the value in unreadCount, which this
                    // branch treats as the current language.
                    String saved = EncryptedPrefsStore.getPrefs(applicationContext, "zion_settings_enc").getString("app_language", null);
                    String previous = null;
                    if (saved != null && AppLanguages.supportedCodes.contains(saved)) {
                        previous = saved;
                    }
                    if (previous == null) {
                        previous = (String) mutableState.getValue();
                    }
                    // The state is updated and appLockEnabled cleared on every call, even when the
                    // chosen language equals the previous one.
                    mutableState.setValue(language);
                    chatViewModel.appLockEnabled.setValue(Boolean.FALSE);
                    // Applying the language and recreating the activity happen only on a real
                    // change. Choosing the language already in use leaves the activity running.
                    if (!language.equals(previous)) {
                        AppLanguages.applyLanguage(appContext, language);
                        activity.recreate();
                    }
                }
                return unit;
            default:
                SnapshotStateList columns = (SnapshotStateList) first;
                IntState tick = (MutableIntState) second;
                DrawScope drawScope = (DrawScope) arg;
                // Reading the tick inside the draw lambda makes this draw depend on it, so each
                // tick change redraws and advances every column one step.
                tick.getIntValue();
                // The packed size keeps width in the high 32 bits and height in the low 32, both
                // as float bits. Width divided by 20 gives the column count; a 1080-pixel width
                // gives 54 columns, 20 pixels apart.
                int width = (int) (Float.intBitsToFloat((int) (drawScope.getSize_NH_jbRc() >> 32)) / 20.0f);
                // Columns are rebuilt only when the count changes, as on the first draw or a
                // resize; otherwise their positions carry over between frames.
                if (columns.size() != width) {
                    columns.clear();
                    for (int index = 0; index < width; index++) {
                        RandomSourceBase random = RandomSource.shared;
                        float b = -random.nextFloat2();
                        // Each new column starts above the top edge by a random fraction of the
                        // height, in [0, 1), so columns enter at staggered times.
                        float startY = Float.intBitsToFloat((int) (drawScope.getSize_NH_jbRc() & 4294967295L)) * b;
                        // Speed per draw runs from 1 up to, but not including, 4 pixels.
                        float speed = (random.nextFloat2() * 3.0f) + 1.0f;
                        columns.add(new MatrixColumn(index * 20.0f, startY, speed));
                    }
                }
                for (MatrixColumn column : (SnapshotStateList<MatrixColumn>) columns) {
                    column.y += column.speed;
                    // A column past the bottom edge restarts at -20, just above the top, with a
                    // fresh random speed.
                    if (column.y > Float.intBitsToFloat((int) (drawScope.getSize_NH_jbRc() & 4294967295L))) {
                        column.y = -20.0f;
                        column.speed = (RandomSource.shared.nextFloat2() * 3.0f) + 1.0f;
                    }
                    RandomSourceBase random = RandomSource.shared;
                    // nextIntBelow(21) picks an index from 0 to 20, one for each character of the
                    // 21-character glyph string.
                    String glyph = String.valueOf("ZION01アイウエオカキクケコサシスセソ".charAt(random.nextIntBelow(21)));
                    Canvas nativeCanvas = AndroidCanvas_androidKt.getNativeCanvas(drawScope.getDrawContext().getCanvas());
                    float x = column.x;
                    float y = column.y;
                    Paint paint = new Paint();
                    // Alpha is random from 55 to 254, so glyph brightness varies each frame, while
                    // the colour stays fixed at RGB 0, 255, 65.
                    paint.setColor(Color.argb((int) ((random.nextFloat2() * 200.0f) + 55.0f), 0, 255, 65));
                    // Text size is 14 times density, so it scales with screen density.
                    paint.setTextSize(drawScope.getDensity() * 14.0f);
                    paint.setTypeface(Typeface.MONOSPACE);
                    nativeCanvas.drawText(glyph, x, y, paint);
                }
                return unit;
        }
    }
}
