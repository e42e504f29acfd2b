/*
 * Gathers static helpers for chat media. They recognize file types from leading bytes, map MIME
 * types and free-form kind strings to a fixed set of media kinds, build the one-line preview shown
 * for a message, and set upload size limits per kind. detectMediaType chains isGif, sniffMimeType,
 * mediaTypeFromMime and normalizeMediaType, while previewText and maxUploadBytes both pass their
 * input through normalizeMediaType first. Unrelated helpers sit alongside: a view-tree lookup and
 * setter for a saved-state owner tag, a bit-to-double conversion, an ordinal table, an alarm-based
 * watchdog scheduler and a coroutine yield.
 */
package zion.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import com.bravirel.app.R;
import com.bravirel.app.messaging.ZionWatchdogReceiver;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.ThreadLocalEventLoop;
import kotlinx.coroutines.YieldContext;
import kotlinx.coroutines.internal.DispatchedContinuation;

public abstract class MediaUtils {
    // Detects a MIME type from the leading magic bytes.
    public static String sniffMimeType(byte[] bytes) {
        // Checks run in a fixed order and the first match wins. Each check first confirms the
        // array is long enough for the indexes it reads. An empty array, or one that matches
        // nothing, yields null, and the array itself must not be null.
        if (bytes.length != 0) {
            if (isGif(bytes)) {
                return "image/gif";
            }
            if (bytes.length >= 2 && bytes[0] == -1 && bytes[1] == -40) {
                return "image/jpeg";
            }
            if (bytes.length >= 8 && bytes[0] == -119 && bytes[1] == 80 && bytes[2] == 78 && bytes[3] == 71) {
                return "image/png";
            }
            if (bytes.length >= 12 && bytes[0] == 82 && bytes[1] == 73 && bytes[2] == 70 && bytes[3] == 70 && bytes[8] == 87 && bytes[9] == 69 && bytes[10] == 66 && bytes[11] == 80) {
                return "";
            }
            if (bytes.length >= 4 && bytes[0] == 37 && bytes[1] == 80 && bytes[2] == 68 && bytes[3] == 70) {
                return "application/pdf";
            }
            if (bytes.length >= 4 && bytes[0] == 79 && bytes[1] == 103 && bytes[2] == 103 && bytes[3] == 83) {
                return "audio/ogg";
            }
            if (bytes.length >= 4 && bytes[0] == 26 && bytes[1] == 69 && bytes[2] == -33 && bytes[3] == -93) {
                return "";
            }
            if (bytes.length >= 12 && bytes[0] == 82 && bytes[1] == 73 && bytes[2] == 70 && bytes[3] == 70 && bytes[8] == 87 && bytes[9] == 65 && bytes[10] == 86 && bytes[11] == 69) {
                return "audio/wav";
            }
            // This signature sits at bytes 4 to 7, not at the start, and the guard requires a
            // 12-byte prefix.
            if (bytes.length >= 12 && bytes[4] == 102 && bytes[5] == 116 && bytes[6] == 121 && bytes[7] == 112) {
                return "video/mp4";
            }
        }
        return null;
    }

    public static String previewText(Context context, ZionMessage message) {
        // A message whose text equals the privacy-block placeholder is shown as that placeholder,
        // before any media kind is considered.
        if (CoroutineUtils.areEqual(message.getText(), "[Contenuto multimediale bloccato dalle impostazioni di privacy]")) {
            return "[Contenuto multimediale bloccato dalle impostazioni di privacy]";
        }
        if (message.hasMediaKind()) {
            String mediaType = normalizeMediaType(message.getMediaKind());
            // Switches on the hash and then confirms with equals, so a different string with a
            // colliding hash falls through to the generic media branch below.
            switch (mediaType.hashCode()) {
                case -1890252483:
                    if (mediaType.equals("sticker")) {
                        String label = context.getString(R.string.chat_preview_sticker);
                        return label;
                    }
                    break;
                case 102340:
                    if (mediaType.equals("gif")) {
                        String label = context.getString(R.string.chat_preview_gif);
                        return label;
                    }
                    break;
                case 3143036:
                    if (mediaType.equals("file")) {
                        // Files show their trimmed caption when it is not blank and fall back to
                        // the document label otherwise.
                        String text = StringUtils.trim(message.getText()).toString();
                        if (!StringUtils.isBlank(text)) {
                            return text;
                        }
                        String label = context.getString(R.string.chat_preview_document);
                        return label;
                    }
                    break;
                case 93166550:
                    if (mediaType.equals("audio")) {
                        int audioDurationMs = message.getAudioDurationMs();
                        // When the message has no positive duration, the cached bytes for this
                        // message id and peer are measured instead; a cache miss leaves the
                        // duration unchanged.
                        if (audioDurationMs <= 0) {
                            ConcurrentHashMap concurrentHashMap = MediaByteCache.memoryCache;
                            String peer = message.getPeer();
                            byte[] cachedBytes = MediaByteCache.getBytes(message.getId(), peer);
                            if (cachedBytes != null) {
                                audioDurationMs = AudioDurations.wavDataSize(cachedBytes);
                            }
                        }
                        if (audioDurationMs > 0) {
                            if (audioDurationMs < 0) {
                                audioDurationMs = 0;
                            }
                            String duration;
                            if (audioDurationMs <= 0) {
                                duration = "0:00";
                            } else {
                                Object[] parts = new Object[2];
                                // Integer division truncates to whole seconds. For example, 125000
                                // ms gives 125 seconds, formatted from minutes 2 and remainder 5,
                                // while 999 ms gives 0 and 0.
                                long seconds = audioDurationMs / 1000L;
                                long minutes = seconds / 60L;
                                long remainder = seconds % 60L;
                                Locale locale = Locale.getDefault();
                                parts[0] = minutes;
                                parts[1] = remainder;
                                duration = String.format(locale, "", Arrays.copyOf(parts, 2));
                            }
                            String label = context.getString(R.string.chat_preview_voice, duration);
                            return label;
                        }
                        // Without a usable duration, the voice label is shown without a time
                        // argument.
                        String label = context.getString(R.string.chat_preview_voice_fallback);
                        return label;
                    }
                    break;
                case 112202875:
                    if (mediaType.equals("video")) {
                        String label = context.getString(R.string.chat_preview_video);
                        return label;
                    }
                    break;
                case 100313435:
                    if (mediaType.equals("image")) {
                        String label = context.getString(R.string.chat_preview_photo);
                        return label;
                    }
                    break;
            }
            // Kinds with no dedicated label, including text from normalizeMediaType, show the
            // trimmed message text, or the generic media label when that text is blank.
            String mediaText = StringUtils.trim(message.getText()).toString();
            if (StringUtils.isBlank(mediaText)) {
                String label = context.getString(R.string.chat_preview_media);
                return label;
            }
            return mediaText;
        }
        String plainText = StringUtils.trim(message.getText()).toString();
        // Non-media text that is blank or rejected by KeyExchangeHelper.isDisplayable produces an
        // empty string rather than null.
        if (StringUtils.isBlank(plainText) || plainText.equals("") || !KeyExchangeHelper.isDisplayable(plainText)) {
            return "";
        }
        return plainText;
    }

    // Maps a MIME type to the media kind used by chat messages.
    public static String mediaTypeFromMime(String mimeType) {
        String lowerCase;
        // Null input is treated as an empty string. Other input is trimmed and lower-cased with
        // Locale.ROOT, so matching does not depend on the device language.
        if (mimeType != null) {
            lowerCase = StringUtils.trim(mimeType).toString().toLowerCase(Locale.ROOT);
        } else {
            lowerCase = null;
        }
        if (lowerCase == null) {
            lowerCase = "";
        }
        // The exact image/gif check comes before the image/ prefix test, so GIFs map to gif
        // instead of image.
        if (lowerCase.equals("image/gif")) {
            return "gif";
        }
        if (lowerCase.equals("") && StringUtils.contains(lowerCase, "sticker", false) || lowerCase.equals("")) {
            return "sticker";
        }
        if (TextUtils2.startsWith(lowerCase, "image/", false)) {
            return "image";
        }
        if (TextUtils2.startsWith(lowerCase, "video/", false)) {
            return "video";
        }
        if (TextUtils2.startsWith(lowerCase, "audio/", false)) {
            return "audio";
        }
        // Anything left unmatched by the checks above becomes file.
        return "file";
    }

    public static final SavedStateOwner findSavedStateRegistryOwner(View view) {
        // Walks from the view up through its parents and returns the first owner stored under the
        // tag that setSavedStateRegistryOwner writes. A tag holding another type is skipped, and
        // reaching a parent that is not a View ends the walk with null.
        while (view != null) {
            Object tag = view.getTag(R.id.view_tree_saved_state_registry_owner);
            SavedStateOwner savedStateOwner = tag instanceof SavedStateOwner ? (SavedStateOwner) tag : null;
            if (savedStateOwner != null) {
                return savedStateOwner;
            }
            ViewParent parent = CacheFileResolver.parentOf(view);
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    // Reads the bits as an unsigned value.
    public static final double getUnitDoubleFromTrailingBits(long bits) {
        // The unsigned shift keeps the upper 53 bits non-negative, so that part converts to double
        // exactly before the low 11 bits are added. For example, 4097 gives 2 * 2048 + 1 = 4097.0,
        // and a negative long such as -1 maps near 2^64 instead of to -1.0.
        return (bits >>> 11) * 2048.0 + (bits & 0x7ffL);
    }

    // Checks for the "GIF87a" / "GIF89a" header.
    public static boolean isGif(byte[] bytes) {
        // Needs at least six bytes; the fifth byte accepts either of two version digits, and the
        // sixth byte must also match.
        if (bytes.length >= 6 && bytes[0] == 71 && bytes[1] == 73 && bytes[2] == 70 && bytes[3] == 56) {
            byte version = bytes[4];
            if ((version == 55 || version == 57) && bytes[5] == 97) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMediaType(String str) {
        String lowerCase;
        if (str != null) {
            String trimmed = StringUtils.trim(str).toString();
            lowerCase = trimmed.toLowerCase(Locale.ROOT);
        } else {
            lowerCase = null;
        }
        if (lowerCase == null) {
            lowerCase = "";
        }
        // Null, blank or unknown values, including text, return false; the accepted set is the
        // same six kinds that normalizeMediaType keeps.
        return lowerCase.equals("image") || lowerCase.equals("gif") || lowerCase.equals("sticker") || lowerCase.equals("file") || lowerCase.equals("audio") || lowerCase.equals("video");
    }

    // Upload size limit in bytes for the given media kind.
    public static int maxUploadBytes(String mediaType) {
        // normalizeMediaType turns null or unknown kinds into text, so they get the default limit
        // rather than a NullPointerException from the string switch.
        switch (normalizeMediaType(mediaType)) {
            case "sticker":
            case "gif":
            case "video":
                // 100 MiB (100 * 1024 * 1024) for stickers, GIFs and video.
                return 104857600;
            default:
                // 5 MiB (5 * 1024 * 1024) for every other kind, including image, audio, file and
                // text.
                return 5242880;
        }
    }

    public static String normalizeMediaType(String str) {
        String lowerCase;
        if (str != null) {
            String trimmed = StringUtils.trim(str).toString();
            lowerCase = trimmed.toLowerCase(Locale.ROOT);
        } else {
            lowerCase = null;
        }
        if (lowerCase == null) {
            lowerCase = "";
        }
        // Anything outside the six media kinds, including null and blank input, becomes text. Case
        // and surrounding spaces are ignored, so " Audio " gives audio.
        return lowerCase.equals("image") ? "image" : lowerCase.equals("gif") ? "gif" : lowerCase.equals("sticker") ? "sticker" : lowerCase.equals("file") ? "file" : lowerCase.equals("audio") ? "audio" : lowerCase.equals("video") ? "video" : "text";
    }

    public static int ordinalToValue(int ordinal) {
        // Ordinals 0 to 14 map to ordinal + 1, and 16 maps to 17. 15 and any other value return 0,
        // so 3 gives 4 but 15 gives 0.
        switch (ordinal) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
            case 10:
                return 11;
            case 11:
                return 12;
            case 12:
                return 13;
            case 13:
                return 14;
            case 14:
                return 15;
            case 15:
            default:
                return 0;
            case 16:
                return 17;
        }
    }

    public static void scheduleWatchdog(Context context) {
        Context applicationContext = context.getApplicationContext();
        Object systemService = applicationContext.getSystemService("alarm");
        AlarmManager alarmManager = (AlarmManager) systemService;
        Intent intent = new Intent(applicationContext, (Class<?>) ZionWatchdogReceiver.class);
        // Request code 8802 with the flags FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE identifies one
        // pending broadcast to ZionWatchdogReceiver, so a later call replaces the earlier alarm
        // rather than adding another.
        PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, 8802, intent, 201326592);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        }
        Locale locale = Locale.ROOT;
        String manufacturerLower = manufacturer.toLowerCase(locale);
        String brand = Build.BRAND;
        String brandLower = (brand != null ? brand : "").toLowerCase(locale);
        // Manufacturer and brand are joined so that a vendor name in either one matches; a missing
        // value counts as empty.
        String device = manufacturerLower + " " + brandLower;
        // Listed vendors get a shorter watchdog interval.
        long delay = 600000;
        if (StringUtils.contains(device, "realme", false) || StringUtils.contains(device, "oppo", false) || StringUtils.contains(device, "vivo", false) || StringUtils.contains(device, "oneplus", false) || StringUtils.contains(device, "redmi", false) || StringUtils.contains(device, "poco", false) || StringUtils.contains(device, "honor", false)) {
            // Three minutes instead of the default ten.
            delay = 180000;
        }
        // The trigger time is on the elapsed-realtime clock, which matches alarm type 2,
        // ELAPSED_REALTIME_WAKEUP, used below.
        long triggerAt = elapsedRealtime + delay;
        try {
            alarmManager.setExactAndAllowWhileIdle(2, triggerAt, broadcast);
        } catch (SecurityException e) {
            // If exact alarms are not permitted and the call throws SecurityException, an inexact
            // alarm with the same time and intent is set instead, and the system may deliver it
            // later.
            alarmManager.set(2, triggerAt, broadcast);
        }
    }

    public static final void setSavedStateRegistryOwner(View view, SavedStateOwner savedStateOwner) {
        // Writes the tag that findSavedStateRegistryOwner reads, so views below this one resolve
        // to the same owner unless they carry their own.
        view.setTag(R.id.view_tree_saved_state_registry_owner, savedStateOwner);
    }

    // Resolves the media kind from the declared MIME type and the content bytes.
    public static String detectMediaType(String mimeType, byte[] bytes) {
        // bytes must be non-null because isGif reads its length. GIF content gives gif whatever
        // the declared MIME type says.
        if (!isGif(bytes)) {
            String lowerCase;
            if (mimeType != null) {
                lowerCase = StringUtils.trim(mimeType).toString().toLowerCase(Locale.ROOT);
            } else {
                lowerCase = null;
            }
            String empty = "";
            if (lowerCase == null) {
                lowerCase = "";
            }
            // A declared image/gif, or bytes that sniff as image/gif, also give gif.
            if (!lowerCase.equals("image/gif")) {
                String sniffed = sniffMimeType(bytes);
                if (!CoroutineUtils.areEqual(sniffed, "image/gif")) {
                    // A non-blank declared MIME type wins over sniffing; only a blank or null one
                    // falls back to the sniffed type, and an empty string is used when nothing is
                    // sniffed. For example, a declared audio/ogg with bytes that sniff as
                    // image/png yields audio.
                    return normalizeMediaType(mediaTypeFromMime(StringUtils.isBlank(lowerCase) ? sniffed != null ? sniffed : empty : lowerCase));
                }
            }
        }
        return "gif";
    }

    public static final Object yieldToDispatcher(Continuation continuation) {
        // Yields the current coroutine. It returns COROUTINE_SUSPENDED when the continuation was
        // handed to a dispatcher or event loop to resume later, and Unit when the coroutine can
        // keep running at once.
        CoroutineContext context = continuation.getContext();
        CoroutineUtils.ensureActive(context);
        Continuation intercepted = Preconditions2.intercepted(continuation);
        DispatchedContinuation dispatched;
        // A continuation that is not a DispatchedContinuation has no dispatcher to yield to, so
        // the method returns Unit without suspending.
        if (intercepted instanceof DispatchedContinuation) {
            dispatched = (DispatchedContinuation) intercepted;
        } else {
            dispatched = null;
        }
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        Object result;
        if (dispatched != null) {
            CoroutineDispatcher dispatcher = dispatched.dispatcher;
            if (dispatcher.isDispatchNeeded(context)) {
                // The resume value and mode are set before each dispatch, because the dispatched
                // continuation reads them when it runs.
                dispatched._state = unit;
                dispatched.resumeMode = 1;
                dispatcher.dispatchYield(context, dispatched);
                result = suspended;
            } else {
                // When the dispatcher reports that no dispatch is needed, a YieldContext marker is
                // added so dispatchYield can flag an unconfined dispatcher. An unflagged marker
                // means the dispatcher took the work itself, so the caller suspends.
                YieldContext marker = new YieldContext();
                CoroutineContext yieldContext = context.plus(marker);
                dispatched._state = unit;
                dispatched.resumeMode = 1;
                dispatcher.dispatchYield(yieldContext, dispatched);
                if (marker.dispatcherWasUnconfined) {
                    EventLoop eventLoop = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
                    // With no other unconfined work queued there is nothing to yield to, so
                    // execution continues with Unit.
                    if (eventLoop.isUnconfinedQueueEmpty()) {
                        result = unit;
                    } else if (!eventLoop.isUnconfinedLoopActive()) {
                        // When no unconfined loop is running on this thread, this call runs the
                        // continuation and drains the queue inline. The use count is raised first
                        // and lowered once afterwards, both on the normal path and when the
                        // fatal-exception handler itself throws.
                        eventLoop.incrementUseCount(true);
                        try {
                            dispatched.run();
                            while (eventLoop.processUnconfinedEvent()) {}
                        } catch (Throwable e) {
                            try {
                                dispatched.handleFatalException$kotlinx_coroutines_core(e);
                            } catch (Throwable e1) {
                                eventLoop.decrementUseCount(true);
                                throw e1;
                            }
                        }
                        eventLoop.decrementUseCount(true);
                        result = unit;
                    } else {
                        // When an unconfined loop is already running further up this thread, the
                        // continuation is queued on it and the caller suspends instead of running
                        // it here.
                        dispatched._state = unit;
                        dispatched.resumeMode = 1;
                        eventLoop.dispatchUnconfined(dispatched);
                        result = suspended;
                    }
                } else {
                    result = suspended;
                }
            }
        } else {
            result = unit;
        }
        if (result == suspended) {
            return result;
        }
        return unit;
    }
}
