/*
 * Turns one integer mode into one of thirty single-argument functions: modes 0 to 28 each have a
 * case and every other value takes the default branch. Most branches cast the argument to the type
 * their target expects and forward it to a Compose library function. The rest build strings from a
 * prefix and a value, return Unit after a null check, or create a hidden share ImageView. A wrong
 * argument type fails with ClassCastException at the cast.
 */
package zion.internal;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback;
import androidx.compose.foundation.gestures.BringIntoViewSpec_androidKt;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.ClickableTextKt;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.CoreTextFieldKt$CoreTextField$8$1$1$2;
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager_androidKt;
import androidx.compose.material3.BottomAppBarState;
import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.ChipKt;
import androidx.compose.material3.SheetValue;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.internal.ChildParentSemanticsKt;
import androidx.compose.material3.internal.ChildSemanticsNode;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.TraversableNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.input.TextFieldValue;

import com.bravirel.app.R;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ComposeSwitchFunction implements Function1 {
    /**
     * Fixed at construction and read on every invoke; it never changes which object the function
     * returns for a given mode.
     */
    public final int mode;

    public ComposeSwitchFunction(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return BasicTextFieldKt.s((TextLayoutResult) obj);
            case 1:
                return BasicTextKt.d((Long) obj);
            case 2:
                return BorderKt.b((ContentDrawScope) obj);
            case 3:
                return BottomAppBarState.Companion.b((List) obj);
            case 4:
                return BottomSheetScaffoldKt.g((SheetValue) obj);
            case 5:
                return BringIntoViewSpec_androidKt.a((CompositionLocalAccessorScope) obj);
            case 6:
                return ButtonKt.f((SemanticsPropertyReceiver) obj);
            case 7:
                return CacheDrawScopeDragShadowCallback.a((ContentDrawScope) obj);
            case 8:
                return CarouselKt.h((SemanticsPropertyReceiver) obj);
            case 9:
                return CarouselKt.k((SemanticsPropertyReceiver) obj);
            case 10:
                return CarouselKt.f((Placeable.PlacementScope) obj);
            case 11:
                return CarouselPagerState.h((List) obj);
            case 12:
                return CarouselState.a((List) obj);
            // getClass serves only as a null check: a null argument throws NullPointerException
            // before Unit is returned.
            case 13:
                ((String) obj).getClass();
                return Unit.INSTANCE;
            case 14:
                ((Header) obj).getClass();
                // Header is checked for null first, then its value is returned unchanged.
                return ((Header) obj).value();
            case 15:
                ((TextFieldValue) obj).getClass();
                return Unit.INSTANCE;
            case 16:
                ((ListItem) obj).getClass();
                // Builds a name from "temp_in_" and the item's key through
                // PathBuilderHelper.joinTwo.
                return PathBuilderHelper.joinTwo("temp_in_", ((ListItem) obj).key());
            case 17:
                ((String) obj).getClass();
                // Prefixes the string, for example "abc" gives "in_abc"; a null argument fails at
                // the getClass check.
                return "in_".concat((String) obj);
            case 18:
                ((String) obj).getClass();
                // Same as the previous case with another prefix, for example "abc" gives
                // "out_abc".
                return "out_".concat((String) obj);
            case 19:
                ((ChatPreview) obj).getClass();
                // Builds a name from "chat_" and the preview's peer through
                // PathBuilderHelper.joinTwo.
                return PathBuilderHelper.joinTwo("chat_", ((ChatPreview) obj).getPeer());
            case 20:
                // Hidden share button.
                Context context = (Context) obj;
                context.getClass();
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.ic_share);
                imageView.setContentDescription(context.getString(R.string.content_desc_share));
                // Visibility 8 is View.GONE, so the button takes no layout space until something
                // makes it visible; a click runs ShareClickListener with the same context.
                imageView.setVisibility(8);
                imageView.setOnClickListener(new ShareClickListener(context));
                return imageView;
            case 21:
                return ChildParentSemanticsKt.a((SemanticsPropertyReceiver) obj);
            case 22:
                return ChildSemanticsNode.b((TraversableNode) obj);
            case 23:
                return ChipKt.f((SemanticsPropertyReceiver) obj);
            case 24:
                return ChipKt.p((SemanticsPropertyReceiver) obj);
            case 25:
                return ClickableTextKt.a((TextLayoutResult) obj);
            case 26:
                // Codec name followed by its supported types.
                return ((MediaCodecInfo) obj).getName() + " (" + ByteArrays.join(((MediaCodecInfo) obj).getSupportedTypes(), null, 63) + ")";
            case 27:
                return ComposeInputMethodManager_androidKt.a((View) obj);
            case 28:
                return CoreTextFieldKt.u((TextLayoutResult) obj);
            default:
                return CoreTextFieldKt$CoreTextField$8$1$1$2.a((Placeable.PlacementScope) obj);
        }
    }
}
