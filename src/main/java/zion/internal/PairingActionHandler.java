/*
 * Function1 callback whose behaviour is chosen by index, fixed at construction, for actions on a
 * ChatViewModel. Index 0 maps an error code string to a localized message and shows it through the
 * view model and as a toast. Index 1 launches a PairingRequestJob for a PairingRequest. Index 2
 * launches a ContactActionCoroutine for a contact on the immediate main dispatcher. Any other
 * index launches DeviceSyncBlock for a string on the main dispatcher and RetryServiceJob on the IO
 * dispatcher. Every coroutine runs in the view model's scope, so it is cancelled when that view
 * model is cleared.
 */
package zion.internal;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;

import com.bravirel.app.R;
import com.bravirel.app.pairing.PairingRequest;
import com.bravirel.app.pairing.ZionContact;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;

public final class PairingActionHandler implements Function1 {
    public final int index;
    public final Context context;
    public final ChatViewModel chatViewModel;

    public PairingActionHandler(Context context, ChatViewModel chatViewModel) {
        // This constructor always selects index 0, the error-message case.
        this.index = 0;
        this.context = context;
        this.chatViewModel = chatViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        String string;
        switch (this.index) {
            case 0:
                String str = (String) obj;
                Context context = this.context;
                switch (str) {
                    case "media_too_large":
                        string = context.getString(R.string.error_media_beta_limit);
                        break;
                    case "media_sanitize_failed":
                        string = context.getString(R.string.error_voice_record_failed);
                        break;
                    case "voice_too_short":
                        string = context.getString(R.string.error_voice_too_short);
                        break;
                    case "voice_too_long":
                        string = context.getString(R.string.error_voice_too_long);
                        break;
                    // Unknown codes fall back to the same message as media_sanitize_failed.
                    default:
                        string = context.getString(R.string.error_voice_record_failed);
                        break;
                }
                // The message is passed to setStatusMessage and also shown as a short toast (0 is
                // Toast.LENGTH_SHORT).
                this.chatViewModel.setStatusMessage(string);
                Toast.makeText(context, string, 0).show();
                return Unit.INSTANCE;
            case 1:
                final PairingRequest pairingRequest = (PairingRequest) obj;
                final ChatViewModel chatViewModel = this.chatViewModel;
                Context context2 = this.context;
                // The job receives the view model, the request and the context, so it can act on
                // the view model after this call returns.
                BuildersKt.launch$default(ViewModelKt.getViewModelScope(chatViewModel), null, null, new PairingRequestJob(chatViewModel, pairingRequest, context2, null), 3);
                return Unit.INSTANCE;
            case 2:
                ZionContact zionContact = (ZionContact) obj;
                // The immediate main dispatcher starts the coroutine without a re-dispatch when
                // the caller is already on the main thread.
                BuildersKt.launch$default(ViewModelKt.getViewModelScope(this.chatViewModel), MainDispatcherLoader.dispatcher.immediate, null, new ContactActionCoroutine(this.chatViewModel, zionContact, this.context, null), 2);
                return Unit.INSTANCE;
            default:
                String str2 = (String) obj;
                BuildersKt.launch$default(ViewModelKt.getViewModelScope(this.chatViewModel), MainDispatcherLoader.dispatcher, null, new DeviceSyncBlock(this.chatViewModel, str2, null, 6), 2);
                // The two launches are independent, so the retry job on IO does not wait for
                // DeviceSyncBlock to finish.
                BuildersKt.launch$default(ViewModelKt.getViewModelScope(this.chatViewModel), Dispatchers.IO, null, new RetryServiceJob(this.context, null), 2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Takes the view model before the context, the reverse of the two-argument constructor, and is
     * the only way to select indices 1 and up.
     */
    public PairingActionHandler(ChatViewModel chatViewModel, Context context, int i) {
        this.index = i;
        this.chatViewModel = chatViewModel;
        this.context = context;
    }
}
