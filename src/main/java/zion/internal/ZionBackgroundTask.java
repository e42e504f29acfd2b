/*
 * Runs eight unrelated background jobs through one suspend-lambda class. Each constructor fixes
 * label and packs its arguments into the generic fields. create copies those fields into a fresh
 * instance bound to the caller's continuation, and invoke builds that copy and runs invokeSuspend
 * at once. invokeSuspend then switches on label: video materialising and compression, license
 * session linking with endpoint fallback, sync session storage, blob dispatch and acknowledgement,
 * signed pair sending, chat history saving, peer list refresh, and chat-open housekeeping. Cases 1
 * and 7 return failures as ResultExtractor values; other failures propagate through
 * rethrowUnchecked.
 */
package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.common.GoogleApiAvailability;
import com.bravirel.core.ZionServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Shared body of several suspend lambdas; {@code label} selects which one runs
 * and how the captured values are interpreted.
 */
public final class ZionBackgroundTask extends AbstractSuspendLambda implements Function2 {
    /**
     * Job selector from 0 to 7, set only by the constructors and carried over by create.
     */
    public final int label;
    /**
     * Not final because create for labels 5 and 7 stores the coroutine scope object here after
     * construction.
     */
    public Object ChatSession;
    public final String key;
    /**
     * Not final because create for labels 1, 2 and 3 stores the scope object here after
     * construction.
     */
    public Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Label 0: compress the video at uri; the handler and callback are combined into the progress
     * listener.
     */
    public ZionBackgroundTask(Context context, Uri uri, String str, Handler mainHandler, UnaryCallback progressCallback, Continuation continuation) {
        super(2, continuation);
        this.label = 0;
        this.primary = context;
        this.ChatSession = uri;
        this.key = str;
        this.secondary = mainHandler;
        this.tertiary = progressCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Rebuilds an instance of the same label, casting each field back to the type its
        // constructor expects. The field-to-argument order differs per label and must match the
        // constructors below, or the casts fail. The scope object goes into primary for labels 1
        // to 3, into ChatSession for 5 and 7, and is dropped for 0, 4 and 6.
        switch (this.label) {
            case 0:
                return new ZionBackgroundTask((Context) this.primary, (Uri) this.ChatSession, this.key, (Handler) this.secondary, (UnaryCallback) this.tertiary, continuation);
            case 1:
                ZionBackgroundTask zionBackgroundTask = new ZionBackgroundTask(this.key, (String) this.ChatSession, (String) this.secondary, (String) this.tertiary, continuation);
                zionBackgroundTask.primary = obj;
                return zionBackgroundTask;
            case 2:
                ZionBackgroundTask zionBackgroundTask1 = new ZionBackgroundTask((NullaryCallback) this.ChatSession, this.key, (String) this.secondary, (ZionSyncClient) this.tertiary, continuation);
                zionBackgroundTask1.primary = obj;
                return zionBackgroundTask1;
            case 3:
                ZionBackgroundTask zionBackgroundTask2 = new ZionBackgroundTask((JSONArray) this.ChatSession, (ZionSyncClient) this.secondary, (ArrayList) this.tertiary, this.key, continuation);
                zionBackgroundTask2.primary = obj;
                return zionBackgroundTask2;
            case 4:
                // primary is passed through as the payload, so there is no slot left for the
                // scope.
                return new ZionBackgroundTask((ZionSyncClient) this.secondary, this.key, (String) this.ChatSession, (String) this.tertiary, (JSONObject) this.primary, continuation);
            case 5:
                ZionBackgroundTask zionBackgroundTask3 = new ZionBackgroundTask((Context) this.primary, this.key, (String) this.secondary, (ArrayList) this.tertiary, continuation);
                zionBackgroundTask3.ChatSession = obj;
                return zionBackgroundTask3;
            case 6:
                return new ZionBackgroundTask((Context) this.primary, this.key, (String) this.tertiary, (List) this.secondary, continuation, (ChatViewModel) this.ChatSession);
            default:
                ZionBackgroundTask zionBackgroundTask4 = new ZionBackgroundTask((Context) this.primary, (ChatViewModel) this.secondary, this.key, (IncomingMessage) this.tertiary, continuation);
                zionBackgroundTask4.ChatSession = obj;
                return zionBackgroundTask4;
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuationArg) {
        Continuation continuation = (Continuation) continuationArg;
        // Labels 2, 3, 5 and 6 discard invokeSuspend's value and yield Unit. The rest return it:
        // media or null for 0, a ResultExtractor for 1 and 7, and a Boolean for 4.
        switch (this.label) {
            case 0:
                return ((ZionBackgroundTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ZionBackgroundTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                ((ZionBackgroundTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                ((ZionBackgroundTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                return ((ZionBackgroundTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 5:
                ((ZionBackgroundTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                ((ZionBackgroundTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                return ((ZionBackgroundTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Any throwable, checked or not, leaves through rethrowUnchecked at the end.
        try {
            switch (this.label) {
                case 0: {
                    // invoke always resumes with Unit, so this throws only when a failure result
                    // is passed in.
                    ResultUtils.throwOnFailure(result);
                    Context context = (Context) this.primary;
                    Uri uri = (Uri) this.ChatSession;
                    String str = this.key;
                    Handler handler = (Handler) this.secondary;
                    UnaryCallback progressCallback = (UnaryCallback) this.tertiary;
                    // Adapter kind 0 wraps the handler and callback; it is handed to compressVideo
                    // to report progress.
                    CallbackAdapter progressListener = new CallbackAdapter(0, (Object) handler, (Object) progressCallback);

                    // Cleared first so that an error left from an earlier run is not reported;
                    // each later failure step sets its own value.
                    MediaPushHelper.lastError = null;
                    Context appCtx = context.getApplicationContext();
                    // Receives the display name looked up for uri. A null result leaves cacheFile
                    // null and is reported below.
                    PreparedVideo prepared = ClientSupport.prepareVideoFile(appCtx, uri, str, EntitlementUtil.Companion.queryDisplayName(appCtx, uri), "zion_vc_work");
                    WorkFile cacheFile = null;
                    if (prepared != null) {
                        boolean temporary = prepared.temporary;
                        File file = prepared.file;
                        // A temporary work file is wrapped with true, so the finally block below
                        // deletes it. A file already in the cache dir is wrapped with false and kept.
                        if (temporary) {
                            cacheFile = new WorkFile(file, true);
                        } else if (TextUtils2.startsWith(file.getAbsolutePath(), appCtx.getCacheDir().getAbsolutePath(), false) && file.length() > 0) {
                            cacheFile = new WorkFile(file, false);
                        } else {
                            // Copy the source into the cache dir so it can be compressed as a plain file.
                            File workFile = new File(appCtx.getCacheDir(), "zion_vc_work_" + System.nanoTime() + ".mp4");
                            try {
                                FileInputStream in = new FileInputStream(file);
                                try {
                                    FileOutputStream out = new FileOutputStream(workFile);
                                    try {
                                        Preconditions2.copy(in, out, 1048576);
                                    } catch (Throwable t) {
                                        // closeFinally closes the stream while preserving the
                                        // original throwable, and the output stream closes before
                                        // the input stream.
                                        ResultUtils.closeFinally(out, t);
                                        throw t;
                                    }
                                    out.close();
                                } catch (Throwable t) {
                                    ResultUtils.closeFinally(in, t);
                                    throw t;
                                }
                                in.close();
                                // An empty copy is deleted, leaving cacheFile null with lastError
                                // still null, so it is reported as content_uri_materialize_failed.
                                if (workFile.length() > 0) {
                                    cacheFile = new WorkFile(workFile, true);
                                } else {
                                    workFile.delete();
                                }
                            } catch (Exception e) {
                                workFile.delete();
                                String workError = e.getMessage();
                                if (workError == null) {
                                    workError = "work_copy_failed";
                                }
                                MediaPushHelper.lastError = workError;
                            }
                        }
                    }

                    SanitizedMedia compressed = null;
                    if (cacheFile == null) {
                        // A specific error set earlier is kept; this generic value covers only the
                        // silent failures.
                        if (MediaPushHelper.lastError == null) {
                            MediaPushHelper.lastError = "content_uri_materialize_failed";
                        }
                    } else {
                        File sourceFile = cacheFile.file;
                        try {
                            long inputLength = sourceFile.length();
                            // Accepted sizes run from 1 to 2147483648 bytes (2 GiB); for example,
                            // a 3000000000-byte source is rejected as input_too_large.
                            if (inputLength <= 0) {
                                MediaPushHelper.lastError = "empty_source_file";
                            } else if (inputLength > 2147483648L) {
                                MediaPushHelper.lastError = "input_too_large";
                            } else {
                                // Bitrate and mode are resolved from the materialised file itself,
                                // not from the original uri.
                                CompressionParams compressionParams = CacheFileResolver.resolveParams(appCtx, Uri.fromFile(sourceFile));
                                compressed = MediaPushHelper.compressVideo(appCtx, Uri.fromFile(sourceFile), compressionParams.bitrate, inputLength < 0L ? 0L : inputLength, compressionParams.mode, progressListener);
                            }
                        } finally {
                            // Runs whether compression returns or throws, so temporary work files
                            // never outlive this call; files used in place stay.
                            if (cacheFile.temporary) {
                                sourceFile.delete();
                            }
                        }
                    }

                    SanitizedMedia onVideoReady = null;
                    if (compressed == null) {
                        // Builds the log tag from the trimmed lastError. For example, "
                        // input_too_large " logs media_compress_failed:input_too_large, while a
                        // null or blank error logs the bare tag.
                        String msg = "";
                        String lastError = MediaPushHelper.lastError;
                        String trimmed = lastError != null ? StringUtils.trim(lastError).toString() : null;
                        if (trimmed != null) {
                            msg = trimmed;
                        }
                        ErrorUtils.log(msg.length() > 0 ? "media_compress_failed:".concat(msg) : "media_compress_failed");
                    } else {
                        byte[] data = compressed.data;
                        if (data.length != 0) {
                            // Output is kept only if it is between 1 and 104857600 bytes (100
                            // MiB); larger output is logged as video_too_large without setting
                            // lastError.
                            if (data.length <= 104857600) {
                                onVideoReady = compressed;
                            } else {
                                ErrorUtils.log("video_too_large");
                            }
                        } else {
                            MediaPushHelper.lastError = "empty_output";
                            ErrorUtils.log("media_compress_failed");
                        }
                    }
                    // null means failure on every path; the media is returned only when both size
                    // checks pass.
                    return onVideoReady;
                }
                case 1: {
                    ResultUtils.throwOnFailure(result);
                    final String licenseCode = this.key;
                    final String deviceHashInput = (String) this.ChatSession;
                    final String pubKey = (String) this.secondary;
                    final String sessionTokenInput = (String) this.tertiary;
                    Object outcome;
                    try {
                        // Tries the versioned endpoint first, then the unversioned one.
                        Iterator iterator = CoroutineUtils.listOf(new String[]{"/api/v1/license/link-session", "/license/link-session"}).iterator();
                        Throwable lastError = null;
                        // The loop exits by break on a parsed activation or by throwing. If both
                        // paths fail with ignorable errors, the last error is thrown, or
                        // license_server_unavailable if none was recorded.
                        while (true) {
                            if (!iterator.hasNext()) {
                                throw lastError == null ? new Exception("license_server_unavailable") : lastError;
                            }
                            String path = (String) iterator.next();
                            Object attempt;
                            try {
                                // The license is upper-cased and the device hash lower-cased after
                                // trimming, using Locale.ROOT so casing does not depend on the
                                // device locale; for example, " ab-12 " becomes AB-12.
                                String license = StringUtils.trim(licenseCode).toString().toUpperCase(Locale.ROOT);
                                String deviceHash = StringUtils.trim(deviceHashInput).toString().toLowerCase(Locale.ROOT);
                                // Each field is sent under both snake_case and camelCase keys.
                                JSONObject payload = new JSONObject().put("license_code", license).put("licenseCode", license).put("device_hash", deviceHash).put("deviceHash", deviceHash);
                                String sessionToken = StringUtils.trim(sessionTokenInput).toString();
                                // The session token goes out under four key names, and only when
                                // it is not blank.
                                if (!StringUtils.isBlank(sessionToken)) {
                                    payload.put("zion_session_token", sessionToken).put("zionSessionToken", sessionToken).put("session_token", sessionToken).put("sessionToken", sessionToken);
                                }
                                if (!StringUtils.isBlank(pubKey)) {
                                    payload.put("pubKey", StringUtils.trim(pubKey).toString());
                                }
                                payload.put("distribution_channel", "apk_sideload").put("distributionChannel", "apk_sideload");

                                // The URL is the license server base followed by the current path,
                                // with the payload posted as JSON.
                                Request request = new Request.Builder().url(LicenseClient.INSTANCE.server() + path).post(RequestBody.Companion_2.create(payload.toString(), LicenseClient.JSON_MEDIA_TYPE)).build();
                                // OkHttp's execute runs the call synchronously on the current
                                // thread.
                                Response response = LicenseClient.httpClient.newCall(request).execute();
                                try {
                                    ResponseBody responseBody = response.body();
                                    // A missing body is treated as empty text, so the error and
                                    // parse steps always get a string.
                                    String responseText = responseBody != null ? responseBody.string() : null;
                                    if (responseText == null) {
                                        responseText = "";
                                    }
                                    // Non-2xx responses become an exception carrying the status
                                    // code and body text.
                                    if (!response.isSuccessful()) {
                                        throw LicenseClient.toHttpException(response.code(), responseText);
                                    }
                                    attempt = LicenseClient.parseActivation(responseText);
                                } catch (Throwable th) {
                                    ResultUtils.closeFinally(response, th);
                                    throw th;
                                }
                                response.close();
                            } catch (Throwable th) {
                                attempt = new kotlin.Result.Failure(th);
                            }
                            if (!(attempt instanceof kotlin.Result.Failure)) {
                                ResultUtils.throwOnFailure(attempt);
                                outcome = (LicenseActivation) attempt;
                                break;
                            }
                            lastError = ResultExtractor.exceptionOf(attempt);
                            // Ignorable errors fall through to the next endpoint.
                            if (!LicenseClient.isIgnorableError(lastError)) {
                                // An error that is not ignorable stops the loop at once, and the
                                // remaining path is not tried.
                                throw lastError == null ? new Exception("link_session_failed") : lastError;
                            }
                        }
                    } catch (Throwable th) {
                        // Both the final throw and the early abort end up here as a Failure value.
                        outcome = new kotlin.Result.Failure(th);
                    }
                    // Success and failure are both returned as a value, not thrown.
                    return new ResultExtractor(outcome);
                }
                case 2: {
                    String sessionId = (String) this.secondary;
                    ResultUtils.throwOnFailure(result);
                    ((NullaryCallback) this.ChatSession).invoke();
                    String chatKey = this.key;
                    // Stores only when both the chat key and the session id are non-blank; errors
                    // from storing are ignored.
                    if (!StringUtils.isBlank(chatKey) && !StringUtils.isBlank(sessionId)) {
                        ZionSyncClient syncClient = (ZionSyncClient) this.tertiary;
                        try {
                            ZionSyncClient.storeSession(syncClient, sessionId, chatKey);
                        } catch (Throwable ignored) {
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    ZionSyncClient syncClient = (ZionSyncClient) this.secondary;
                    ArrayList seenIds = (ArrayList) this.tertiary;
                    ResultUtils.throwOnFailure(result);
                    JSONArray items = (JSONArray) this.ChatSession;
                    int length = items.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject item = items.optJSONObject(index);
                        if (item != null) {
                            // Reads the payload from encrypted_payload, falling back to blob when
                            // that is blank.
                            String encrypted = item.optString("encrypted_payload", "");
                            if (StringUtils.isBlank(encrypted)) {
                                encrypted = item.optString("blob", "");
                            }
                            String blob = ContactNames.resolveId(encrypted, encrypted);
                            // Items whose resolved blob is blank are skipped entirely, including
                            // their ids, so they are never acknowledged.
                            if (!StringUtils.isBlank(blob)) {
                                // id and message_id are each recorded when non-blank, so one item
                                // can add two entries.
                                String id = ContactNames.optString("id", item, "");
                                if (StringUtils.isBlank(id)) {
                                    id = null;
                                }
                                if (id != null) {
                                    // seenIds is the caller's list and is appended to in place.
                                    seenIds.add(id);
                                }
                                String messageId = ContactNames.optString("message_id", item, "");
                                if (StringUtils.isBlank(messageId)) {
                                    messageId = null;
                                }
                                if (messageId != null) {
                                    seenIds.add(messageId);
                                }
                                // The event has type blob, and gains fromSessionToken only when
                                // sender_id is non-blank.
                                JSONObject event = ContactNames.buildObject("type", "blob", "blob", blob);
                                String senderId = ContactNames.optString("sender_id", item, "");
                                if (StringUtils.isBlank(senderId)) {
                                    senderId = null;
                                }
                                if (senderId != null) {
                                    event.put("fromSessionToken", senderId);
                                }
                                ZionSyncClient.dispatchBlob(syncClient, event);
                            }
                        }
                    }
                    // Duplicates are removed before acknowledging; for example, [a, b, a] becomes
                    // [a, b].
                    List processedIds = ListUtils.toImmutableList(ListUtils.distinctItems(seenIds));
                    // Nothing is sent when no ids were collected, and failures of the call are
                    // ignored.
                    if (!processedIds.isEmpty()) {
                        String chatKey = this.key;
                        try {
                            ZionSyncClient.onUnknownEvent(syncClient, chatKey, processedIds);
                        } catch (Throwable ignored) {
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    ResultUtils.throwOnFailure(result);
                    Base64.Encoder encoder = Base64.getEncoder();
                    // The payload JSON is serialised to UTF-8 and then Base64-encoded for
                    // transport.
                    byte[] bytes = ((JSONObject) this.primary).toString().getBytes(TextCharsets.UTF_8);
                    String encodedPayload = encoder.encodeToString(bytes);
                    String toToken = StringUtils.trim(this.key).toString();
                    String fromToken = StringUtils.trim((String) this.ChatSession).toString();
                    ZionSyncClient syncClient = (ZionSyncClient) this.secondary;
                    String timestamp = ZionSyncClient.getSessionSigner(syncClient).currentTimestamp();
                    String type = (String) this.tertiary;
                    // The signed text starts with from, to and type joined by ':', and
                    // buildSignInput adds the separator and timestamp.
                    String signInput = ComposeNodeHelper.buildSignInput(new StringBuilder().append(fromToken).append(":").append(toToken).append(":").append(type), ":", timestamp);
                    String signature = ZionSyncClient.getSessionSigner(syncClient).sign(signInput);
                    // The same timestamp that was signed is sent as ts alongside the signature.
                    JSONObject payload = ContactNames.buildObject("toSessionToken", toToken, "fromSessionToken", fromToken).put("type", type).put("payload", encodedPayload).put("ts", timestamp).put("sig", signature);
                    // Called with null before sending, and again with the client's last error only
                    // if sending fails.
                    ZionSyncClient.onPairRequest(syncClient, null);
                    String pairSend = ZionServer.INSTANCE.getPAIR_SEND();
                    // Success means that posting to the PAIR_SEND endpoint returned a non-null
                    // result.
                    boolean ok = ZionSyncClient.onGroupDestroyed(syncClient, pairSend, payload) != null;
                    if (!ok) {
                        ZionSyncClient.onPairRequest(syncClient, syncClient.getLastError());
                    }
                    return ok;
                }
                case 5: {
                    ResultUtils.throwOnFailure(result);
                    Context context = (Context) this.primary;
                    String chatId = this.key;
                    String peerId = (String) this.secondary;
                    ArrayList items = (ArrayList) this.tertiary;
                    try {
                        // Items are written first; an empty list then deletes the stored history.
                        // Any failure is ignored.
                        ChatHistory.setItems(context, chatId, peerId, items);
                        if (items.isEmpty()) {
                            ChatHistory.delete(context, chatId, peerId);
                        }
                    } catch (Throwable ignored) {
                    }
                    return Unit.INSTANCE;
                }
                case 6: {
                    String chatId = (String) this.tertiary;
                    Context context = (Context) this.primary;
                    Unit unit = Unit.INSTANCE;
                    List messages = (List) this.secondary;
                    String ownId = this.key;
                    ResultUtils.throwOnFailure(result);
                    ChatViewModel chatViewModel = (ChatViewModel) this.ChatSession;
                    // Acts only while the chat screen is open for the same own id; otherwise
                    // nothing happens, and the chat is not even marked read.
                    if (chatViewModel.getLaunchState() == LaunchState.CHAT && CoroutineUtils.areEqual(chatViewModel.getOwnId(), ownId)) {
                        // With equal sizes the lists are compared pair by pair, and an unchanged
                        // list is only marked read. With different sizes, for example 3 held and 4
                        // received, the list is replaced without comparing.
                        if (chatViewModel.getPeerId().size() == messages.size()) {
                            ArrayList diff = ListUtils.difference(messages, chatViewModel.getPeerId());
                            if (diff.isEmpty()) {
                                ChatHistory.markRead(context, chatId, ownId);
                                return unit;
                            }
                            boolean changed = false;
                            for (Object entry : diff) {
                                CategoryGroup pair = (CategoryGroup) entry;
                                // A single pair whose two messages differ is enough to replace the
                                // stored list.
                                if (!CoroutineUtils.areEqual((ZionMessage) pair.first, (ZionMessage) pair.second)) {
                                    changed = true;
                                    break;
                                }
                            }
                            if (!changed) {
                                ChatHistory.markRead(context, chatId, ownId);
                                return unit;
                            }
                        }
                        chatViewModel.storePeerList(messages);
                        ChatHistory.markRead(context, chatId, ownId);
                    }
                    return unit;
                }
                default: {
                    ResultUtils.throwOnFailure(result);
                    Context context = (Context) this.primary;
                    ChatViewModel chatViewModel = (ChatViewModel) this.secondary;
                    String chatKey = this.key;
                    IncomingMessage incomingMessage = (IncomingMessage) this.tertiary;
                    Object outcome;
                    try {
                        // The chat is marked read before any of the refresh work runs.
                        ChatHistory.markRead(context, chatViewModel.activeChatId, chatKey);
                        boolean useFcm = true;
                        // A status of 0 means Play services are usable. The first such run stores
                        // use_fcm=true, and later runs read the stored flag; without Play services
                        // FCM is never used.
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
                            SharedPreferences prefs = context.getSharedPreferences("zion_push_prefs", 0);
                            if (!prefs.contains("use_fcm")) {
                                prefs.edit().putBoolean("use_fcm", true).apply();
                            } else {
                                useFcm = prefs.getBoolean("use_fcm", true);
                            }
                        } else {
                            useFcm = false;
                        }
                        if (useFcm) {
                            CacheEntries.markUsed(chatViewModel.activeChatId, chatKey);
                        }
                        NotificationHelper2.INSTANCE.refreshAll(context);
                        chatViewModel.startContactSync();
                        MessageServiceStarter.startSyncService(context);
                        String peer = incomingMessage.peer;
                        // Falls back to the chat key when the message has no peer.
                        if (StringUtils.isBlank(peer)) {
                            peer = chatKey;
                        }
                        // Trimming and lower-casing make the group check case-insensitive; for
                        // example, " Group:abc" counts as a group and skips the block check.
                        String normalizedKey = StringUtils.trim(chatKey).toString().toLowerCase(Locale.ROOT);
                        if (!TextUtils2.startsWith(normalizedKey, "group:", false)) {
                            // For a blocked direct peer, AppServices is initialised before its
                            // processor clears that peer's chat.
                            if (ContactBlockList.isBlocked(context, chatViewModel.activeChatId, peer)) {
                                AppServices.INSTANCE.init(context);
                                AppServices.getProcessor().clearChat(peer);
                            }
                        }
                        chatViewModel.refreshPeers();
                        outcome = Unit.INSTANCE;
                    } catch (Throwable th) {
                        outcome = new kotlin.Result.Failure(th);
                    }
                    return new ResultExtractor(outcome);
                }
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions leave invokeSuspend unchanged, without wrapping them.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Label 5: save the chat history items, deleting the stored history when the list is empty.
     */
    public ZionBackgroundTask(Context context, String chatId, String peerId, ArrayList items, Continuation continuation) {
        super(2, continuation);
        this.label = 5;
        this.primary = context;
        this.key = chatId;
        this.secondary = peerId;
        this.tertiary = items;
    }

    /**
     * Label 6: refresh the view model's peer list from messages and mark the chat read.
     */
    public ZionBackgroundTask(Context context, String ownId, String chatId, List messages, Continuation continuation, ChatViewModel chatViewModel) {
        super(2, continuation);
        this.label = 6;
        this.ChatSession = chatViewModel;
        this.key = ownId;
        this.secondary = messages;
        this.primary = context;
        this.tertiary = chatId;
    }

    /**
     * Label 7: housekeeping after an incoming message opens a chat.
     */
    public ZionBackgroundTask(Context context, ChatViewModel chatViewModel, String chatKey, IncomingMessage incomingMessage, Continuation continuation) {
        super(2, continuation);
        this.label = 7;
        this.primary = context;
        this.secondary = chatViewModel;
        this.key = chatKey;
        this.tertiary = incomingMessage;
    }

    /**
     * Label 1: link a license to a device, trying each endpoint in turn.
     */
    public ZionBackgroundTask(String licenseCode, String deviceHash, String pubKey, String sessionToken, Continuation continuation) {
        super(2, continuation);
        this.label = 1;
        this.key = licenseCode;
        this.ChatSession = deviceHash;
        this.secondary = pubKey;
        this.tertiary = sessionToken;
    }

    /**
     * Label 3: dispatch received blobs and acknowledge their ids.
     */
    public ZionBackgroundTask(JSONArray items, ZionSyncClient syncClient, ArrayList seenIds, String chatKey, Continuation continuation) {
        super(2, continuation);
        this.label = 3;
        this.ChatSession = items;
        this.secondary = syncClient;
        this.tertiary = seenIds;
        this.key = chatKey;
    }

    /**
     * Label 2: run the callback, then store the sync session.
     */
    public ZionBackgroundTask(NullaryCallback callback, String chatKey, String sessionId, ZionSyncClient syncClient, Continuation continuation) {
        super(2, continuation);
        this.label = 2;
        this.ChatSession = callback;
        this.key = chatKey;
        this.secondary = sessionId;
        this.tertiary = syncClient;
    }

    /**
     * Label 4: sign and send a pair message of the given type.
     */
    public ZionBackgroundTask(ZionSyncClient syncClient, String toToken, String fromToken, String type, JSONObject payload, Continuation continuation) {
        super(2, continuation);
        this.label = 4;
        this.primary = payload;
        this.key = toToken;
        this.ChatSession = fromToken;
        this.secondary = syncClient;
        this.tertiary = type;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets any
        // throwable pass unchanged; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
