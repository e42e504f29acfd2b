/*
 * Seven coroutine bodies share this one class, and kind selects which one runs; each constructor
 * sets kind and loads that task's arguments into the four untyped slots owner, subject, detail and
 * payload. The coroutine runtime calls invoke with a scope and a completion, and invoke calls
 * create to build a fresh instance of the same kind from the stored slots before running its
 * invokeSuspend once. The bodies open received media bytes in a viewer, handle an inbound pushed
 * message, apply a sync chat event, record a restored backup, route a chat open by contact state,
 * report a send error, and merge a contact's old thread keys into one. No body hands a
 * continuation onward, so each finishes within a single invokeSuspend call.
 */
package zion.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bravirel.app.R;
import com.bravirel.app.pairing.ZionContact;
import com.bravirel.app.pairing.ZionPairingManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ZionTaskCoroutine extends AbstractSuspendLambda implements Function2 {

    // Selects which of the bundled suspended tasks this instance runs.
    public final int kind;
    /**
     * Holds the Context for every kind except 2, where create fills it with the coroutine scope
     * instead.
     */
    public Object owner;
    /**
     * Holds the media bytes, URI, sync client, view model or peer ref, depending on kind; for kind
     * 1 create stores the scope here.
     */
    public Object subject;
    /**
     * Declared Serializable, but it holds a String for most kinds and a ValueRef for kind 4, so
     * each body casts it back to the type its constructor took.
     */
    public final Serializable detail;
    /**
     * Carries the message, sender, restore result, view model, contact or error, depending on
     * kind.
     */
    public final Object payload;

    public ZionTaskCoroutine(Context context, Uri uri, String label, RestoreResult restoreResult, Continuation continuation) {
        super(2, continuation);
        this.kind = 3;
        this.owner = context;
        this.subject = uri;
        this.detail = label;
        this.payload = restoreResult;
    }

    /**
     * Kind 1 leaves subject null until create copies the receiver scope into it.
     */
    public ZionTaskCoroutine(Context context, String body, String sender, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.owner = context;
        this.detail = body;
        this.payload = sender;
    }

    public ZionTaskCoroutine(Context context, byte[] bytes, ZionMessage message, String name, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.owner = context;
        this.subject = bytes;
        this.payload = message;
        this.detail = name;
    }

    /**
     * Kind 2 takes no Context, so owner stays null until create stores the scope in it.
     */
    public ZionTaskCoroutine(String first, String second, Continuation continuation, ZionSyncClient syncClient) {
        super(2, continuation);
        this.kind = 2;
        this.subject = syncClient;
        this.detail = first;
        this.payload = second;
    }

    public ZionTaskCoroutine(ValueRef peerRef, ChatViewModel viewModel, ValueRef messageRef, Context context, Continuation continuation) {
        super(2, continuation);
        this.kind = 4;
        this.subject = peerRef;
        this.payload = viewModel;
        this.detail = messageRef;
        this.owner = context;
    }

    public ZionTaskCoroutine(ChatViewModel viewModel, Context context, ZionContact contact, String alias, Continuation continuation) {
        super(2, continuation);
        this.kind = 6;
        this.subject = viewModel;
        this.owner = context;
        this.payload = contact;
        this.detail = alias;
    }

    public ZionTaskCoroutine(ChatViewModel viewModel, String message, Throwable error, Context context, Continuation continuation) {
        super(2, continuation);
        this.kind = 5;
        this.subject = viewModel;
        this.detail = message;
        this.payload = error;
        this.owner = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new ZionTaskCoroutine((Context) this.owner, (byte[]) this.subject, (ZionMessage) this.payload, (String) this.detail, continuation);
            case 1: {
                ZionTaskCoroutine task = new ZionTaskCoroutine((Context) this.owner, (String) this.detail, (String) this.payload, continuation);
                task.subject = value;
                return task;
            }
            case 2: {
                ZionSyncClient syncClient = (ZionSyncClient) this.subject;
                ZionTaskCoroutine task = new ZionTaskCoroutine((String) this.detail, (String) this.payload, continuation, syncClient);
                task.owner = value;
                return task;
            }
            case 3:
                return new ZionTaskCoroutine((Context) this.owner, (Uri) this.subject, (String) this.detail, (RestoreResult) this.payload, continuation);
            case 4:
                return new ZionTaskCoroutine((ValueRef) this.subject, (ChatViewModel) this.payload, (ValueRef) this.detail, (Context) this.owner, continuation);
            case 5:
                return new ZionTaskCoroutine((ChatViewModel) this.subject, (String) this.detail, (Throwable) this.payload, (Context) this.owner, continuation);
            default:
                return new ZionTaskCoroutine((ChatViewModel) this.subject, (Context) this.owner, (ZionContact) this.payload, (String) this.detail, continuation);
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) receiver;
        Continuation continuation = (Continuation) completion;
        switch (this.kind) {
            case 0: {
                ((ZionTaskCoroutine) this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            }
            case 1: {
                // Kind 1 alone returns what its body returns: Unit on success, or the boxed return
                // of Log.e after a caught exception; every other kind discards the body's value
                // and returns Unit.
                return ((ZionTaskCoroutine) this.create(scope, continuation)).invokeSuspend(unit);
            }
            case 2: {
                ((ZionTaskCoroutine) this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            }
            case 3: {
                ((ZionTaskCoroutine) this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            }
            case 4: {
                ((ZionTaskCoroutine) this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            }
            case 5: {
                ((ZionTaskCoroutine) this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            }
            default: {
                ((ZionTaskCoroutine) this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0: {
                Results.throwOnFailure(result);
                Context context = (Context) this.owner;
                byte[] bytes = (byte[]) this.subject;
                String mediaMime = ((ZionMessage) this.payload).getMediaMime();
                String name = (String) this.detail;
                // Empty bytes end the task before any file is written or any viewer is started.
                if (bytes.length == 0) {
                    return Unit.INSTANCE;
                }
                Context applicationContext = context.getApplicationContext();
                // The type is worked out from the message's MIME together with the bytes, and the
                // file name is built from the given name, that type and the bytes.
                String mime = MediaFiles.resolveMime(mediaMime, bytes);
                String fileName = MediaFiles.buildFileName(name, mime, bytes);
                // The current time in milliseconds inside the name keeps successive opens of the
                // same media apart in the cache directory.
                File file = new File(applicationContext.getCacheDir(), "zion_open_" + System.currentTimeMillis() + "_" + fileName);
                Object written;
                try {
                    FileBytes.write(file, bytes);
                    written = Boolean.TRUE;
                } catch (Throwable e) {
                    written = new kotlin.Result.Failure(e);
                }
                Boolean notWritten = Boolean.FALSE;
                // A failed write leaves a Result.Failure, which counts as not written, so no viewer
                // is launched.
                if ((Boolean) (written instanceof kotlin.Result.Failure ? notWritten : written)) {
                    // The authority is the package name plus .fileprovider; getUriForFile throws
                    // when no provider is configured for that authority and path, and this call
                    // sits outside any try.
                    Uri uri = FileProvider.getUriForFile(applicationContext, applicationContext.getPackageName() + ".fileprovider", file);
                    Context launchContext = context.getApplicationContext();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, mime);
                    intent.addFlags(1);
                    if (!(launchContext instanceof Activity)) {
                        intent.addFlags(0x10000000);
                    }
                    try {
                        // When no activity resolves for the exact MIME type, a second intent with
                        // the wildcard type lets the system offer any viewer.
                        if (intent.resolveActivity(launchContext.getPackageManager()) != null) {
                            context.startActivity(intent);
                        } else {
                            Intent fallbackIntent = new Intent("android.intent.action.VIEW");
                            fallbackIntent.setDataAndType(uri, "*/*");
                            fallbackIntent.addFlags(1);
                            if (!(launchContext instanceof Activity)) {
                                fallbackIntent.addFlags(0x10000000);
                            }
                            context.startActivity(fallbackIntent);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Results.throwOnFailure(result);
                Object outcome;
                try {
                    Context context = ((Context) this.owner).getApplicationContext();
                    // A failed service init is ignored, so the message is still processed.
                    try {
                        AppServices.INSTANCE.init(context);
                    } catch (Throwable ignored) {
                    }
                    InitJob.start(context);
                    // These static handler fields are set before processInbound runs, and
                    // lastMessage is cleared again afterwards, so it is null both before and after
                    // each call.
                    InboundMessageHandler.lastMessage = null;
                    InboundMessageHandler.pendingBody = StringsJVM.trim((String) this.detail).toString();
                    String sender = (String) this.payload;
                    // A null or blank sender is stored as null: "   " trims to "" and becomes
                    // null, while " abc " becomes "abc".
                    String trimmedSender = null;
                    if (sender != null) {
                        trimmedSender = StringsJVM.trim(sender).toString();
                        if (StringsJVM.isBlank(trimmedSender)) {
                            trimmedSender = null;
                        }
                    }
                    InboundMessageHandler.pendingSender = trimmedSender;
                    InboundMessageHandler.bulkMode = true;
                    InboundMessageHandler.chatNotifyPending = false;
                    // processInbound receives the untrimmed body and sender, not the trimmed
                    // copies stored in the fields above.
                    InboundMessageHandler.processInbound(context, (String) this.detail, (String) this.payload);
                    InboundMessageHandler.lastMessage = null;
                    InboxRefresher.refresh(context);
                    outcome = Unit.INSTANCE;
                } catch (Exception exception) {
                    int logged = Log.e("ZION_CRASH", "ZionFcmDataHandler crash", exception);
                    outcome = Integer.valueOf(logged);
                }
                return outcome;
            }
            case 2: {
                Results.throwOnFailure(result);
                ZionSyncClient syncClient = (ZionSyncClient) this.subject;
                String first = (String) this.detail;
                String second = (String) this.payload;
                // Any throwable from applyChatEvent is dropped, and the task returns Unit whether
                // it succeeded or not.
                try {
                    ZionSyncClient.applyChatEvent(syncClient, first, second);
                } catch (Throwable ignored) {
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Results.throwOnFailure(result);
                Context context = (Context) this.owner;
                Uri uri = (Uri) this.subject;
                String label = (String) this.detail;
                RestoreResult restoreResult = (RestoreResult) this.payload;
                long exportedAt = restoreResult.getExportedAt();
                int chatCount = restoreResult.getChatCount();
                int messageCount = restoreResult.getMessageCount();
                // The stored history is copied into a mutable list, entries matched by
                // UriPredicate for this URI are removed, and the new entry is inserted at index 0,
                // ahead of every older one.
                List history = BackupHistoryStore.loadBackupHistory(context);
                ArrayList entries = new ArrayList<>(history);
                MutableCollections.removeAll(entries, new UriPredicate(uri, 7));
                entries.add(0, new BackupEntry(Objects.requireNonNull(uri.toString()), label, exportedAt, chatCount, messageCount));
                // Trims from the tail down to 30 entries: 30 old entries with no match become 31
                // after the insert, and the last one is dropped.
                while (entries.size() > 30) {
                    entries.remove(entries.size() - 1);
                }
                BackupHistoryStore.saveBackupHistory(context, entries);
                // A failure to persist access, for example a SecurityException when the URI offers
                // no persistable grant, is ignored; by then the history has already been saved.
                try {
                    context.getContentResolver().takePersistableUriPermission(uri, 1);
                } catch (Throwable ignored) {
                }
                return Unit.INSTANCE;
            }
            case 4: {
                // The refs are read when the body runs, so a value set on them after the task was
                // launched is still seen.
                ValueRef messageRef = (ValueRef) this.detail;
                ChatViewModel viewModel = (ChatViewModel) this.payload;
                Results.throwOnFailure(result);
                ValueRef peerRef = (ValueRef) this.subject;
                String peer = (String) peerRef.value;
                // Temp-lane peers open directly, without any contact-state lookup.
                if (TempLaneStore.isTempLane(peer)) {
                    viewModel.switchThreadWithoutCrash((String) peerRef.value);
                    ZionMessage message = (ZionMessage) messageRef.value;
                    if (message != null) {
                        viewModel.upsertChatContact(message, false);
                    }
                } else {
                    Context context = (Context) this.owner;
                    ContactRequestState state = BlockStore.getContactState(context, viewModel.activeChatId, (String) peerRef.value);
                    // An accepted contact opens its thread and updates the contact from the
                    // message if there is one; an incoming request moves the screen to the chat
                    // list and puts a request status into activeQuery; any other state only clears
                    // the session flags.
                    switch (state) {
                        case ACCEPTED: {
                            viewModel.switchThreadWithoutCrash((String) peerRef.value);
                            ZionMessage message = (ZionMessage) messageRef.value;
                            if (message != null) {
                                viewModel.upsertChatContact(message, false);
                            }
                            break;
                        }
                        case PENDING_IN: {
                            viewModel.screenState.setValue(AppScreen.CHATS);
                            viewModel.clearChatSessionFlags();
                            viewModel.setStatusMessage(null);
                            String status = viewModel.getString(R.string.status_request_from, peerRef.value);
                            viewModel.activeQuery.setValue(status);
                            break;
                        }
                        default:
                            viewModel.clearChatSessionFlags();
                            break;
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Results.throwOnFailure(result);
                ChatViewModel viewModel = (ChatViewModel) this.subject;
                String message = (String) this.detail;
                viewModel.setStatusMessage(message);
                Throwable error = (Throwable) this.payload;
                // The status is set for every error, but a toast is shown only when the error
                // counts as media too large or its message contains media_compress_failed.
                if (!MediaSend.isMediaTooLarge(error)) {
                    String errorMessage = error.getMessage();
                    if (errorMessage != null && StringMatching.contains(errorMessage, "media_compress_failed", false)) {
                        Toast.makeText((Context) this.owner, message, 1).show();
                    }
                } else {
                    Toast.makeText((Context) this.owner, message, 1).show();
                }
                return Unit.INSTANCE;
            }
            default: {
                Results.throwOnFailure(result);
                ChatViewModel viewModel = (ChatViewModel) this.subject;
                Context context = (Context) this.owner;
                String chatId = viewModel.activeChatId;
                ZionContact contact = (ZionContact) this.payload;
                String alias = (String) this.detail;
                // Every key is lowercased with Locale.ROOT, so comparisons don't depend on the
                // device locale.
                Locale locale = Locale.ROOT;
                String contactKey = ContactNames.getDisplayName(contact).toLowerCase(locale);
                // Without a display-name key or an active chat there is nothing to merge into, so
                // the task changes nothing.
                if (StringsJVM.isBlank(contactKey) || StringsJVM.isBlank(chatId)) {
                    return Unit.INSTANCE;
                }
                // Insertion-ordered set of old keys to fold into contactKey; duplicates collapse,
                // so each distinct key is renamed only once.
                LinkedHashSet aliases = new LinkedHashSet<>();
                String normalizedAlias = ContactNames.normalize(alias, locale);
                if (StringsJVM.isBlank(normalizedAlias)) {
                    normalizedAlias = null;
                }
                if (normalizedAlias != null) {
                    aliases.add(normalizedAlias);
                }
                String currentPeer = StringsJVM.trim(viewModel.getCurrentPeer()).toString().toLowerCase(locale);
                if (StringsJVM.isBlank(currentPeer)) {
                    currentPeer = null;
                }
                if (currentPeer != null) {
                    aliases.add(currentPeer);
                }
                String sessionToken = StringsJVM.trim(contact.getSessionToken()).toString().toLowerCase(locale);
                aliases.add(sessionToken);
                String nickname = StringsJVM.trim(contact.getNickname()).toString().toLowerCase(locale);
                if (StringsJVM.isBlank(nickname)) {
                    nickname = null;
                }
                if (nickname != null) {
                    aliases.add(nickname);
                }
                String resolvedNickname = StringsJVM.trim(NicknameResolver.resolveNickname(context, contactKey)).toString().toLowerCase(locale);
                if (!StringsJVM.isBlank(resolvedNickname)) {
                    aliases.add(resolvedNickname);
                }
                for (ZionContact paired : ZionPairingManager.Companion.get(context).listContacts()) {
                    // A paired contact counts as the same person if its id matches the key or its
                    // nickname matches a non-blank nickname of this contact, ignoring case.
                    if (!StringMatching.equalsIgnoreCase(paired.getContactId(), contactKey) && !(nickname != null && StringMatching.equalsIgnoreCase(paired.getNickname(), contact.getNickname()))) {
                        continue;
                    }
                    // A matching paired contact adds its display name, only lowercased, plus its
                    // token and nickname, both trimmed and lowercased.
                    String pairedName = ContactNames.getDisplayName(paired).toLowerCase(Locale.ROOT);
                    aliases.add(pairedName);
                    String pairedToken = StringsJVM.trim(paired.getSessionToken()).toString().toLowerCase(Locale.ROOT);
                    aliases.add(pairedToken);
                    String pairedNickname = StringsJVM.trim(paired.getNickname()).toString().toLowerCase(Locale.ROOT);
                    aliases.add(pairedNickname);
                }
                // Summaries whose peer, or the contact id that peer resolves to, equals contactKey
                // or an alias found so far add both values as aliases; for example, peer "bob"
                // resolving to contactKey adds "bob" and the resolved id. Blank and temp-lane
                // peers are skipped.
                Iterator summaries = ChatSummaryStore.listSummaries(context, chatId).iterator();
                while (summaries.hasNext()) {
                    String peer = StringsJVM.trim(((ChatPreview) summaries.next()).getPeer()).toString().toLowerCase(Locale.ROOT);
                    if (!StringsJVM.isBlank(peer)) {
                        if (TempLaneStore.isTempLane(peer)) {
                            continue;
                        }
                        String resolvedPeer = StringsJVM.trim(TempLaneStore.resolveContactId(context, chatId, peer)).toString().toLowerCase(Locale.ROOT);
                        if (!peer.equals(contactKey) && !resolvedPeer.equals(contactKey) && !aliases.contains(peer) && !aliases.contains(resolvedPeer)) {
                            continue;
                        }
                        aliases.add(peer);
                        if (!StringsJVM.isBlank(resolvedPeer)) {
                            aliases.add(resolvedPeer);
                        }
                    }
                }
                // contactKey is taken out so no thread is renamed onto itself.
                aliases.remove(contactKey);
                Iterator oldKeys = aliases.iterator();
                while (oldKeys.hasNext()) {
                    ChatViewModel.renameThread(context, chatId, (String) oldKeys.next(), contactKey);
                }
                // The raw key, session token, nickname and alias are trimmed and lowercased again;
                // blank ones are skipped, and each of the rest is removed from both the reconnect
                // and dismissed stores.
                Iterator reconnectKeys = ArrayUtils.asList(new String[]{contactKey, contact.getSessionToken(), contact.getNickname(), alias}).iterator();
                while (reconnectKeys.hasNext()) {
                    String key = StringsJVM.trim((String) reconnectKeys.next()).toString().toLowerCase(Locale.ROOT);
                    if (!StringsJVM.isBlank(key)) {
                        ReconnectStore.removeReconnectId(context, key);
                        ReconnectStore.removeDismissedId(context, key);
                    }
                }
                // Runs after every rename and store removal has finished.
                viewModel.reconcileContacts(context);
                return Unit.INSTANCE;
            }
        }
    }
}
