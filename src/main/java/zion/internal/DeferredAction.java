/*
 * Packs a deferred no-argument action into one object. A kind number chooses which branch invoke
 * runs, and the two untyped fields hold that branch's inputs, cast only when invoke is called.
 * Most kinds pass both fields to a static helper and return its result. The rest run inline logic
 * for voice recording, sending chat messages, pairing with contacts, submitting text fields and
 * timing media. Each kind must be paired with fields of the types its branch casts to, otherwise
 * invoke throws ClassCastException; any kind outside 0–28 falls through to the default branch.
 */
package zion.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.foundation.FocusableNode;
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.pager.LazyLayoutPagerKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuItem;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.AppBarMenuState;
import androidx.compose.material3.ClickableAppBarItem;
import androidx.compose.material3.DefaultModalWideNavigationRailOverride;
import androidx.compose.material3.ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1;
import androidx.compose.material3.ModalWideNavigationRailOverrideScope;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.AnchoredDraggableState;
import androidx.compose.material3.internal.AnimatedShapeKt;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.tooling.CompositionErrorContextImpl;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.lifecycle.ViewModelKt;

import com.bravirel.app.R;

import java.util.Locale;

import org.unifiedpush.android.connector.internal.DBStore;
import kotlin.Unit;

public final class DeferredAction implements Callback0 {
    /**
     * Selects the branch in invoke; first is read there as obj2 and second as obj.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Builds the kind 14 pairing action: the view model goes in second and the raw peer text in
     * first, matching that branch's casts.
     */
    public DeferredAction(ChatViewModel viewModel, String peer) {
        this.kind = 14;
        this.second = viewModel;
        this.first = peer;
    }

    /**
     * General constructor; i must name a kind that invoke handles, and obj and obj2 must have the
     * types that branch casts to.
     */
    public DeferredAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        boolean z = false;
        String str = null;
        Unit unit = Unit.INSTANCE;
        Object obj = this.second;
        Object obj2 = this.first;
        // Delegating kinds (0, 2–8, 15–23, 25, 26, 28 and default) return whatever their helper
        // returns; the inline kinds return Unit, except kind 24, which returns a Boolean.
        switch (i) {
            case 0:
                return RegisterDailyCode.requestDailyCode((String) obj2, (ApiClient) obj);
            case 1:
                SnapshotStateList snapshotStateList = (SnapshotStateList) obj2;
                Callback1 function1 = (Callback1) obj;
                // The callback never runs for an empty list; otherwise it receives the toList()
                // result.
                if (!snapshotStateList.isEmpty()) {
                    function1.invoke(snapshotStateList.toList());
                }
                return unit;
            case 2:
                return AnchoredDraggableState.e((AnchoredDraggableState) obj2, obj);
            case 3:
                return AndroidTextContextMenuToolbarProvider.a((TaskJob) obj2, (Callback0) obj);
            case 4:
                return AnimateAsStateKt.a((JobHandle) obj2, obj);
            case 5:
                return AnimatedShapeKt.a((JobHandle) obj2, (RoundedCornerShape) obj);
            case 6:
                return BasicTextFieldKt.r((MutableState) obj, (TextFieldValue) obj2);
            case 7:
                return BasicTextKt.s((TextLinkScope) obj2, (AnnotatedString) obj);
            case 8:
                return BasicTooltipKt.c((TaskScope) obj2, (TooltipState) obj);
            case 9:
                VoiceRecorder voiceRecorder = (VoiceRecorder) obj2;
                MutableState mutableState = voiceRecorder.mimeType;
                ((Callback2) obj).getClass();
                MutableState mutableState2 = voiceRecorder.recordedBytes;
                byte[] bArr = (byte[]) mutableState2.getValue();
                // Nothing happens when no bytes were recorded. Otherwise the mime type defaults to
                // audio/mp4 when unset, and both states are cleared and the recorder set to IDLE
                // before the callback runs, so the callback already sees a reset recorder.
                if (bArr != null) {
                    String str2 = (String) mutableState.getValue();
                    if (str2 == null) {
                        str2 = "audio/mp4";
                    }
                    mutableState2.setValue(null);
                    mutableState.setValue(null);
                    voiceRecorder.setState(RecordingState.IDLE);
                    ((Callback2) obj).invoke(bArr, str2);
                }
                return unit;
            case 10:
                VoiceRecorder voiceRecorder2 = (VoiceRecorder) obj2;
                Callback1 function12 = (Callback1) obj;
                function12.getClass();
                // Finishing is only triggered from LOCKED; any other state leaves the recorder
                // alone.
                if (voiceRecorder2.getState() == RecordingState.LOCKED) {
                    voiceRecorder2.finishRecording(function12);
                }
                return unit;
            case 11:
                VoiceRecorder voiceRecorder3 = (VoiceRecorder) obj2;
                MutableState mutableState3 = (MutableState) obj;
                // Flips the held boolean only while the recorder is inactive; a null value would
                // throw when unboxed.
                if (!voiceRecorder3.isActive()) {
                    mutableState3.setValue(Boolean.valueOf(!((Boolean) mutableState3.getValue()).booleanValue()));
                }
                return unit;
            case 12:
                TextFieldState state = (TextFieldState) obj2;
                ChatViewModel self = (ChatViewModel) obj;
                String obj3 = state.getText().toString();
                // Blank input is ignored and the field keeps its text. Non-blank input is always
                // cleared below, even when the send is refused or no context is set.
                if (!StringUtils.isBlank(obj3)) {
                    Context context = self.appContext;
                    if (context != null) {
                        String text = StringUtils.trim(obj3).toString();
                        // Sending needs non-empty trimmed text and a non-blank current peer;
                        // otherwise the text is dropped silently.
                        if (text.length() != 0 && !StringUtils.isBlank(self.getCurrentPeer())) {
                            if (self.isSendBlocked()) {
                                self.setStatusMessage(self.getLocalizedString(R.string.error_subscription_send_blocked));
                            } else if (!self.canSendTo(self.getCurrentPeer())) {
                                // The first match wins, in this order: stale peer, unavailable
                                // contact, known peer needing reconnect, blocked peer, and
                                // otherwise a wait-for-accept message naming the peer.
                                String string = self.isStalePeer(self.getCurrentPeer()) ? self.getLocalizedString(R.string.chat_deleted_account_banner_body) : self.isContactUnavailable(self.getCurrentPeer()) ? self.getLocalizedString(R.string.chat_unavailable_banner_body) : self.isPeerKnown(context, self.activeChatId, self.getCurrentPeer()) ? self.getLocalizedString(R.string.error_reconnect_required) : BlockStore.isBlockedPeer(context, self.activeChatId, self.getCurrentPeer()) ? self.getStringFormatted(R.string.error_blocked_cannot_send, self.getCurrentPeer()) : self.getStringFormatted(R.string.error_wait_for_accept, self.getCurrentPeer());
                                self.setStatusMessage(string);
                            } else {
                                // A non-null message here marks a pending reply; the selected
                                // contact is cleared before sending either way.
                                ChatMessage chatMessage = (ChatMessage) self.draftCount.getValue();
                                self.setSelectedContact(null);
                                if (chatMessage != null) {
                                    ContactRepository contactRepository = ReplyPreviewFormatter.repository;
                                    // The header names the quoted side as self or peer and adds a
                                    // formatted preview; the sent text becomes header, a blank
                                    // line, then quoteFor of header and typed text.
                                    String string2 = context.getString(R.string.reply_quote_format, chatMessage.isOutgoing() ? "self" : "peer", ReplyPreviewFormatter.format(context, chatMessage));
                                    text = TextConcat.concatStrings(string2, "\n\n", ContactNames.quoteFor(string2, text));
                                }
                                // Logs an event named after this view model, lowercased with the
                                // root locale, before the message goes out.
                                EntitlementUtil.Companion.logPeerEvent(ClientSupport.EIGHT, null, ComposeStrings.getEventName(self).toLowerCase(Locale.ROOT));
                                self.sendChatMessage(self.getCurrentPeer(), text, true);
                            }
                        }
                    }
                    // finishEditing sits in finally so editing ends even if replace or commitEdit
                    // throws.
                    TextFieldBuffer startEdit = state.startEdit();
                    try {
                        if (startEdit.getLength() > 0) {
                            startEdit.replace(0, startEdit.getLength(), "");
                        }
                        state.commitEdit(startEdit);
                    } finally {
                        state.finishEditing();
                    }
                }
                return unit;
            case 13:
                ChatPreview chatPreview = (ChatPreview) obj2;
                ChatViewModel chatViewModel = (ChatViewModel) obj;
                String peer = chatPreview.getPeer();
                // Pinned previews delete the contact; unpinned ones add the peer to a group.
                if (chatPreview.isPinned()) {
                    chatViewModel.deleteContact(peer);
                } else {
                    chatViewModel.addToGroup(peer);
                }
                return unit;
            case 14:
                ChatViewModel self2 = (ChatViewModel) obj;
                // The peer is trimmed and lowercased with the root locale, so "  Alice " becomes
                // "alice" before every check below.
                String trim = StringUtils.trim((String) obj2).toString();
                String peer2 = trim.toLowerCase(Locale.ROOT);
                // Trusted peers open the chat directly; otherwise the pending-request checks run
                // first, each skipped when no app context is set.
                if (self2.isTrusted(peer2)) {
                    self2.openChat(peer2);
                } else {
                    Context context2 = self2.appContext;
                    if (context2 != null) {
                        BlockStore blockStore = BlockStore.INSTANCE;
                        String chatId = self2.activeChatId;
                        String obj4 = StringUtils.trim(peer2).toString();
                        Locale ROOT = Locale.ROOT;
                        String lowerCase = obj4.toLowerCase(ROOT);
                        // An outgoing request that is already pending stops here with a status
                        // message naming the peer.
                        if (BlockStore.getContactState(context2, chatId, lowerCase) == ContactState.PENDING_OUT) {
                            self2.setStatusMessage(self2.getStringFormatted(R.string.error_request_already_sent, peer2));
                            return unit;
                        }
                    }
                    Context context3 = self2.appContext;
                    if (context3 != null) {
                        BlockStore blockStore2 = BlockStore.INSTANCE;
                        String chatId2 = self2.activeChatId;
                        String obj5 = StringUtils.trim(peer2).toString();
                        Locale ROOT2 = Locale.ROOT;
                        String lowerCase2 = obj5.toLowerCase(ROOT2);
                        // An incoming pending request must be answered through the incoming
                        // actions rather than by sending a new request.
                        if (BlockStore.getContactState(context3, chatId2, lowerCase2) == ContactState.PENDING_IN) {
                            self2.setStatusMessage(self2.getLocalizedString(R.string.error_use_incoming_actions));
                            return unit;
                        }
                    }
                    Context context4 = self2.appContext;
                    if (context4 != null) {
                        // A nickname that normalizes to blank is rejected. A valid one starts
                        // PairRequestSuspend in the view model's scope, so the request is
                        // cancelled along with that scope.
                        String normalizeNickname = ContactNames.normalizeNickname(peer2, Locale.ROOT);
                        if (StringUtils.isBlank(normalizeNickname)) {
                            self2.setStatusMessage(self2.getLocalizedString(R.string.error_nickname_invalid));
                        } else {
                            CoroutineUtils.launch(ViewModelKt.getViewModelScope(self2), null, null, new PairRequestSuspend(context4, normalizeNickname, null, self2), 3);
                        }
                    }
                }
                return unit;
            case 15:
                return ClickableAppBarItem.c((ClickableAppBarItem) obj2, (AppBarMenuState) obj);
            case 16:
                return ComposerImpl.f((ComposerImpl) obj2, (MovableContentStateReference) obj);
            case 17:
                return CompositionErrorContextImpl.a((CompositionErrorContextImpl) obj2, obj);
            case 18:
                return DBStore.DistributorStore.g((String) obj2, (SQLiteDatabase) obj);
            case 19:
                return DefaultModalWideNavigationRailOverride.f((JobHandle) obj2, (ModalWideNavigationRailOverrideScope) obj);
            case 20:
                return DefaultModalWideNavigationRailOverride.g((TaskScope) obj2, (ModalWideNavigationRailOverrideScope) obj);
            case 21:
                return DefaultModalWideNavigationRailOverride.e((TaskScope) obj2, (Animatable) obj);
            case 22:
                return DefaultTextContextMenuDropdownProvider_androidKt.k((TextContextMenuItem) obj2, (TextContextMenuSession) obj);
            case 23:
                return DefaultTextContextMenuDropdownProvider_androidKt.e((TextContextMenuDataProvider) obj2, (Callback0) obj);
            case 24:
                TranscodeSession transcodeSession = (TranscodeSession) obj2;
                MediaType2 mediaType2 = (MediaType2) obj;
                transcodeSession.getClass();
                mediaType2.getClass();
                ProgressTracker progressTracker = transcodeSession.progressTracker;
                // True only when the timeline's duration for this media type exceeds the start
                // time by more than 100. For example, a start of 500 with a duration of 650 gives
                // true, and a duration of 600 gives false.
                if (((Number) progressTracker.timeline.durationOf(mediaType2)).longValue() > progressTracker.getStartTime() + 100) {
                    z = true;
                }
                return Boolean.valueOf(z);
            case 25:
                return ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1.f((String) obj2, (MutableState) obj);
            case 26:
                return FocusableNode.b((TaskJob) obj2, (FocusableNode) obj);
            case 27:
                Callback1 function13 = (Callback1) obj2;
                String str3 = (String) ((MutableState) obj).getValue();
                // A null state value counts as empty; the callback receives the trimmed text, and
                // only when it is non-blank.
                String obj6 = str3 != null ? StringUtils.trim(str3).toString() : null;
                if (obj6 == null) {
                    str = "";
                } else {
                    str = obj6;
                }
                if (!StringUtils.isBlank(str)) {
                    function13.invoke(str);
                }
                return unit;
            case 28:
                return LazyGridItemProviderKt.b((State) obj2, (LazyGridState) obj);
            default:
                return LazyLayoutPagerKt.c((State) obj2, (PagerState) obj);
        }
    }
}
