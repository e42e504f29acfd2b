package zion.internal;

import android.content.Context;
import android.widget.Toast;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.text.AnnotatedString;
import com.bravirel.app.R;
import java.util.Collections;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Copy row of the message action sheet (kind 7 of MultiActionLambda, which cannot be built): puts the
 * message's trimmed text on the clipboard and says so; empty text and the blocked-media placeholder are
 * not copied. The sheet is closed either way.
 */
public final class MessageCopyLambda implements Function0 {
    public final ZionMessage message;
    public final ClipboardManager clipboard;
    public final Context context;
    public final Function0 onDismiss;
    public final int kind;

    public MessageCopyLambda(ZionMessage message, ClipboardManager clipboard, Context context, Function0 onDismiss, int kind) {
        this.message = message;
        this.clipboard = clipboard;
        this.context = context;
        this.onDismiss = onDismiss;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        String text = StringsKt.trim((CharSequence) message.getText()).toString();
        if (text.length() > 0 && !text.equals("[Contenuto multimediale bloccato dalle impostazioni di privacy]")) {
            clipboard.setText(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
            Toast.makeText(context, context.getString(R.string.message_text_copied), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.message_copy_no_text), Toast.LENGTH_SHORT).show();
        }
        onDismiss.invoke();
        return Unit.INSTANCE;
    }
}
