/*
 * One zero-argument callback class serves many call sites. The variant number chosen at
 * construction selects the branch invoke runs, and the four Object fields hold that branch's
 * captured values. Several branches hand their fields, cast, to static helpers of Compose
 * components, the Compose composer and UnifiedPush's DBStore. The rest act directly: forwarding a
 * chat message, raising a group-invite dialog or a status text, copying message text to the
 * clipboard, building a file-reading stage pipeline, or opening a contact dialog. Each constructor
 * fills the fields in its own order, so a field's meaning depends on both the constructor and the
 * variant.
 */
package zion.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.animation.core.InfiniteRepeatableSpec;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxValue;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SlotReader;
import androidx.compose.runtime.changelist.ChangeList;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.unit.Density;

import com.bravirel.app.R;

import java.util.Locale;
import java.util.Objects;

import org.unifiedpush.android.connector.internal.DBStore;
import org.unifiedpush.android.connector.keys.KeyManager;

public final class MultiActionLambda implements Callback0{
	public final int variant;
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
	/**
	 * Puts the callback in first and shifts the three objects into second, third and fourth. The
	 * delegating variants 0 and 8 read the callback from first.
	 */
	public MultiActionLambda(Object object, Object object2, Object object3, Callback0 callback, int i){
		this.variant = i;
		this.second = object;
		this.third = object2;
		this.fourth = object3;
		this.first = callback;
	}
	public MultiActionLambda(Object object, Object object2, Object object3, Object object4, int i){
		this.variant = i;
		this.first = object;
		this.second = object2;
		this.third = object3;
		this.fourth = object4;
	}
	/**
	 * Variant 11 keeps the contact in first, the URI state in fourth, the name state in second and
	 * the dialog flag in third.
	 */
	public MultiActionLambda(ContactItem first, MutableState fourth, MutableState second, MutableState third){
		this.variant = 11;
		this.first = first;
		this.fourth = fourth;
		this.second = second;
		this.third = third;
	}
	public MultiActionLambda(ChatViewModel first, String second, MutableState fourth, MutableState third){
		this.variant = 2;
		this.first = first;
		this.second = second;
		this.fourth = fourth;
		this.third = third;
	}
	@Override
	public final Object invoke(){
		int variant = this.variant;
		VoidResult unit = VoidResult.INSTANCE;
		Object fourth = this.fourth;
		Object third = this.third;
		Object second = this.second;
		Object first = this.first;
		// Variant 12 and any other unlisted number fall to the default branch.
		switch (variant){
			case 0:
				return BasicTooltipKt.a((Callback0)first, (TooltipState)second, (TaskScope)third, (MutableState)fourth);
			case 1:
				{
					ChatViewModel chatViewModel = (ChatViewModel)first;
					ZionMessage message = (ZionMessage)second;
					ChatPreview chatPreview = (ChatPreview)third;
					MutableState state = (MutableState)fourth;
					String peer = chatPreview.getPeer();
					// The peer is trimmed and lower-cased with Locale.ROOT, so " Alice@X " becomes
					// "alice@x". A blank peer skips sending.
					String target = StringExtensions.trim(peer).toString().toLowerCase(Locale.ROOT);
					if (!StringExtensions.isBlank(target)){
						// A peer that cannot be sent to gets an error text through setStatusMessage
						// instead of a message.
						if (!chatViewModel.canSendTo(target)){
							chatViewModel.setStatusMessage(chatViewModel.getStringFormatted(R.string.error_forward_failed, target));
						} else{
							chatViewModel.sendChatMessage(target, chatViewModel.getStringFormatted(R.string.forward_message_prefix, StringExtensions.trim(message.getText()).toString()), false);
						}
					}
					// The selection state is cleared whether or not anything was sent.
					state.setValue(null);
					return unit;
				}
			case 2:
				{
					ChatViewModel chatViewModel = (ChatViewModel)first;
					String text = (String)second;
					MutableState state = (MutableState)third;
					// With group invites enabled, only the dialog flag is raised. Otherwise the
					// text goes straight to setStatusMessage.
					if (chatViewModel.isGroupInviteEnabled()){
						state.setValue(Boolean.TRUE);
					} else{
						chatViewModel.setStatusMessage(text);
					}
					return unit;
				}
			case 3:
				return ComposerImpl.d((ComposerImpl)first, (ChangeList)second, (SlotReader)third, (MovableContentStateReference)fourth);
			case 4:
				return DBStore.DistributorStore.b((String)first, (SQLiteDatabase)second, (DistributorCallback)third, (DBStore.DistributorStore)fourth);
			case 5:
				return DBStore.RegistrationsStore.f((String)first, (SQLiteDatabase)second, (KeyManager)third, (DBStore.RegistrationsStore)fourth);
			case 6:
				return InfiniteTransitionKt.a(first, (InfiniteTransition.TransitionAnimationState)second, third, (InfiniteRepeatableSpec)fourth);
			case 7:
				{
					ZionMessage message = (ZionMessage)second;
					ClipboardManager clipboard = (ClipboardManager)third;
					Context context = (Context)fourth;
					Callback0 onDismiss = (Callback0)first;
					String text = StringExtensions.trim(message.getText()).toString();
					// Nothing is copied when the trimmed text is empty or equals the fixed
					// blocked-media placeholder. A short toast reports the outcome either way.
					if (text.length() > 0 && !CoroutineUtils.areEqual(text, "[Contenuto multimediale bloccato dalle impostazioni di privacy]")){
						clipboard.setText(new AnnotatedString(text, null, 2, null));
						Toast.makeText(context, context.getString(R.string.message_text_copied), 0).show();
					} else{
						Toast.makeText(context, context.getString(R.string.message_copy_no_text), 0).show();
					}
					// onDismiss runs on both paths, after the toast.
					onDismiss.invoke();
					return unit;
				}
			case 8:
				return ModalBottomSheetKt.b((SheetState)second, (TaskScope)third, (Animatable)fourth, (Callback0)first);
			case 9:
				return NavigationDrawerKt.d((DrawerState)first, (Density)second, (FiniteAnimationSpec)third, (FiniteAnimationSpec)fourth);
			case 10:
				{
					FileSource fileSource = (FileSource)first;
					MediaType2 mediaType = (MediaType2)second;
					MonotonicTimestamps timestamps = (MonotonicTimestamps)third;
					KeysetTemplateBuilder templateBuilder = (KeysetTemplateBuilder)fourth;
					// The stages run in this order: source, type, the bytes the resolver gives for
					// this media type, then the keyset stage. requireNonNull throws before the
					// pipeline is built if the resolver has no bytes.
					return Decoder2.pipeline(new SourceStage(fileSource, mediaType), new TypeStage(mediaType, timestamps)).then(new BytesStage(Objects.requireNonNull(fileSource.resolver.bytesFor(mediaType))))
							.then(new KeysetStage(templateBuilder, mediaType));
				}
			case 11:
				{
					ContactItem contact = (ContactItem)first;
					MutableState uriState = (MutableState)fourth;
					MutableState nameState = (MutableState)second;
					MutableState dialogState = (MutableState)third;
					// The URI is set from the contact and the name is cleared before the dialog
					// flag is raised, so the dialog opens on fresh state.
					uriState.setValue(Uri.parse(contact.getUri()));
					nameState.setValue("");
					dialogState.setValue(Boolean.TRUE);
					return unit;
				}
			default:
				return SwipeToDismissBoxKt.h((SwipeToDismissBoxValue)first, (Density)second, (Callback1)third, (Callback1)fourth);
		}
	}
}
