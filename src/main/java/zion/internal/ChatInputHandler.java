/*
 * Handles two chat input callbacks for a ChatViewModel, selected by mode. Mode 0 takes typed text
 * and sets primaryState to false. It then saves a temporary lane with a generated id and code and
 * launches a coroutine that sends the request. Any other mode takes a picked Uri and launches an
 * attachment upload into the active chat, passing the two state strings along.
 */
package zion.internal;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import java.util.Locale;
import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChatInputHandler implements Function1 {
	public final int mode;
	public final MutableState primaryState;
	public final MutableState secondaryState;
	public final ChatViewModel viewModel;

	public ChatInputHandler(final ChatViewModel viewModel, final MutableState primaryState, final MutableState secondaryState, final int mode) {
		this.mode = mode;
		this.viewModel = viewModel;
		this.primaryState = primaryState;
		this.secondaryState = secondaryState;
	}

	@Override
	public final Object invoke(final Object o) {
		final int mode = this.mode;
		final Unit result = Unit.INSTANCE;
		final MutableState primaryState = this.primaryState;
		final MutableState secondaryState = this.secondaryState;
		switch (mode) {
			default: {
				// A null Uri, a missing context or a blank active chat id each make this a no-op.
				// The getClass calls throw if either state holds null.
				final Uri uri = (Uri)o;
				if (uri != null) {
					final String s = (String)primaryState.getValue();
					final String s2 = (String)secondaryState.getValue();
					s.getClass();
					s2.getClass();
					final ChatViewModel viewModel = this.viewModel;
					final Context appContext = viewModel.appContext;
					if (appContext != null) {
						final String activeChatId = viewModel.activeChatId;
						if (!StringUtils.isBlank(activeChatId)) {
							CoroutineUtils.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new AttachmentUploadCoroutine(viewModel, appContext, activeChatId, uri, s, s2, null, 5), 3);
						}
					}
				}
				return result;
			}
			case 0: {
				final String s3 = (String)o;
				s3.getClass();
				primaryState.setValue(Boolean.FALSE);
				// secondaryState must hold a Number. It is a duration in milliseconds, since it is
				// compared with 60000 and added to the current time.
				final long longValue = ((Number)secondaryState.getValue()).longValue();
				final ChatViewModel viewModel = this.viewModel;
				final Context appContext2 = viewModel.appContext;
				if (appContext2 != null) {
					// Text is trimmed and lowercased with the root locale so the result does not
					// depend on the device's language settings.
					final String lowercase = StringUtils.trim(s3).toString().toLowerCase(Locale.ROOT);
					lowercase.getClass();
					if (!StringUtils.isBlank(lowercase)) {
						final TempLaneStore instance = TempLaneStore.INSTANCE;
						final String activeChatId2 = viewModel.activeChatId;
						final long currentTimeMillis = System.currentTimeMillis();
						instance.getClass();
						activeChatId2.getClass();
						// The temp id is "temp:" plus the first 12 characters of a random UUID
						// with its dashes removed, e.g. temp:3f2a9c1e7b4d.
						final String uuid = UUID.randomUUID().toString();
						uuid.getClass();
						final String textReplace = TextUtils2.replace(uuid, "-", "");
						final String take = StringUtils.take(12, textReplace);
						final String tempId = "temp:".concat(take);
						final StringBuilder sb = new StringBuilder();
						for (int i = 0; i < 5; ++i) {
							sb.append(StringUtils.randomChar("0123456789ABCDEFGHJKLMNPQRSTUVWXYZ"));
						}
						final String string = "TC-".concat(sb.toString());
						// The stored duration is at least one minute.
						TempLaneStore.saveLane(appContext2, activeChatId2, tempId, lowercase, longValue < 60000L ? 60000L : longValue, string, TransitionState.ACTIVE, true, currentTimeMillis);
						// Expiry uses the same clamped duration and clock reading as the stored lane.
						final long expiresAt = currentTimeMillis + (longValue < 60000L ? 60000L : longValue);
						// The request carries the same ids as the saved lane. Example: a 30000 ms
						// request made at time T expires at T + 60000.
						CoroutineUtils.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new TempChatRequestSender(viewModel, lowercase, tempId, string, expiresAt, null), 3);
					}
				}
				return result;
			}
		}
	}
}
