/*
 * A one-argument Kotlin function holding one captured object; the variant fixed at construction
 * decides how the captured object and the call argument are cast and where they go. Some variants
 * forward to Compose text, scroll and navigation helpers, one posts a value to a handler, one
 * hashes bytes into a string, two build a BoundFunction, and the last two test a backup entry or
 * message against the captured value.
 */
package zion.internal;

import android.net.Uri;
import android.os.Handler;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.foundation.text.TextFieldScrollKt;
import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.foundation.text.input.internal.TextFieldCoreModifierNode;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.WideNavigationRailStateImpl;
import androidx.compose.material3.WideNavigationRailValue;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextLinkStyles;

import java.io.File;
import java.security.MessageDigest;
import java.util.Set;
import kotlin.Unit;

public final class DelegatingFunction1 implements kotlin.jvm.functions.Function1 {
    /**
     * Values outside 0 to 8 all fall to the default branch, which expects a Set and a ZionMessage.
     */
    public final int variant;
    public final Object captured;

    public DelegatingFunction1(Object obj, int i) {
        this.variant = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return TextFieldCoreModifierNode.a((TextFieldCoreModifierNode) this.captured, (LayoutCoordinates) obj);
            case 1:
                return TextFieldScrollKt.a((TextFieldScrollerPosition) this.captured, (Float) obj);
            case 2:
                return TextKt.g((TextLinkStyles) this.captured, (AnnotatedString.Range) obj);
            // Posts a PostRunnable made from the ReadHolder and the Double to the holder's
            // handler. The work runs on that handler's thread, and Unit is returned at once.
            case 3:
                ((Handler) ((ReadHolder) this.captured).handler).post(new PostRunnable((ReadHolder) this.captured, (Double) obj));
                return Unit.INSTANCE;
            case 4:
                // Digests the argument in one call, then formats each digest byte into the
                // builder, with a separator step before every byte after the first.
                byte[] digest = ((MessageDigest) this.captured).digest((byte[]) obj);
                StringBuilder sb = new StringBuilder();
                sb.append((CharSequence) "");
                int i = 0;
                for (byte b : digest) {
                    i++;
                    if (i > 1) {
                        sb.append((CharSequence) "");
                    }
                    sb.append((CharSequence) String.format("", new Object[]{Byte.valueOf(b)}));
                }
                sb.append((CharSequence) "");
                return sb.toString();
            case 5:
                return new BoundFunction((VoiceRecorder) this.captured, 5);
            case 6:
                return ((WideNavigationRailStateImpl.Companion) null)
                        .b((AnimationSpec) this.captured, (WideNavigationRailValue) obj);
            case 7:
                BackupEntry backupEntry = (BackupEntry) obj;
                // True when the entry's URI string equals the string form of the captured Uri.
                return Boolean.valueOf(ObjectChecks.areEqual(backupEntry.getUri(), ((Uri) this.captured).toString()));
            case 8:
                return new BoundFunction((DisposableEffectScope) obj, (File) this.captured);
            default:
                // True when the message's id is in the captured set; an argument of any other type
                // throws ClassCastException.
                return Boolean.valueOf(((Set) this.captured).contains(((ZionMessage) obj).getId()));
        }
    }
}
