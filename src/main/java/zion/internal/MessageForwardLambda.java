package zion.internal;

import androidx.compose.runtime.MutableState;
import com.bravirel.app.R;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * A pick in the forward's target picker (kind 1 of MultiActionLambda, which cannot be built): the message's
 * trimmed text goes to the picked chat under the forward prefix, or, when that chat cannot be sent to, an error
 * names it. A blank target sends nothing. The picker closes either way.
 */
public final class MessageForwardLambda implements Function0 {
    public final ChatViewModel viewModel;
    public final ZionMessage message;
    public final ChatPreview chatPreview;
    public final MutableState state;

    public MessageForwardLambda(ChatViewModel viewModel, ZionMessage message, ChatPreview chatPreview, MutableState state) {
        this.viewModel = viewModel;
        this.message = message;
        this.chatPreview = chatPreview;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        String target = StringsKt.trim((CharSequence) chatPreview.getPeer()).toString().toLowerCase(Locale.ROOT);
        if (!StringsKt.isBlank(target)) {
            if (!viewModel.canSendTo(target)) {
                viewModel.setStatusMessage(viewModel.getStringFormatted(R.string.error_forward_failed, target));
            } else {
                viewModel.sendChatMessage(target, viewModel.getStringFormatted(R.string.forward_message_prefix, StringsKt.trim((CharSequence) message.getText()).toString()), false);
            }
        }
        state.setValue(null);
        return Unit.INSTANCE;
    }
}
