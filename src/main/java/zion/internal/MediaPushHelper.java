/*
 * Picks and starts the push transport for a signed-in session, and shrinks videos until they fit
 * an upload limit, with logging and error state kept in static fields. startPushServices and
 * setUseFcm read or store the use_fcm flag in zion_push_prefs. They then start either the
 * PushConnectionManager path, which serves relay mode and FCM, or the foreground
 * ZionLibrePushService path. compressVideo calls transcodeWithDeepMedia up to four times with
 * falling size and bitrate, feeding each oversized output into the next pass.
 * transcodeWithDeepMedia tries the DeepMedia transcoder, then LiTr, then Media3 through
 * transcodeWithTransformer, and most failures come back as null with the reason left in lastError.
 */
package zion.internal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaFormat;
import android.media.metrics.LogSessionId;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Clock;
import androidx.media3.transformer.AudioEncoderSettings;
import androidx.media3.transformer.DefaultAssetLoaderFactory;
import androidx.media3.transformer.DefaultDecoderFactory;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.ProgressHolder;
import androidx.media3.transformer.Transformer;
import androidx.media3.transformer.VideoEncoderSettings;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.linkedin.android.litr.MediaTransformer;
import com.linkedin.android.litr.TransformationOptions;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.resize.AtMostResizer;
import com.otaliastudios.transcoder.resize.MultiResizer;
import com.otaliastudios.transcoder.sink.DefaultDataSink;
import com.otaliastudios.transcoder.source.UriDataSource;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.strategy.RemoveTrackStrategy;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.otaliastudios.transcoder.validator.DefaultValidator;
import com.bravirel.app.messaging.ZionLibrePushService;
import com.bravirel.app.messaging.ZionSyncWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Subclasses supply onEnabledChanged and onActiveChanged. The start and stop methods from
 * LifecycleCallbacks do nothing here, and all transport and media work goes through the static
 * methods.
 */
public abstract class MediaPushHelper implements LifecycleCallbacks {
    /**
     * Gates console output in logDebug and in all four tagged helpers; it is volatile so that a
     * change made on one thread is seen by the others.
     */
    public static volatile boolean debugEnabled = true;

    /**
     * When set, logDebug forwards every message to it at DEBUG with a null throwable instead of
     * printing, even if debugEnabled is false.
     */
    public static volatile Function3<LogLevel, String, Throwable, Unit> logger;

    /**
     * Reason for the most recent failure, either an exception message or a fixed code such as
     * transcode_timeout or litr_empty_output. Nothing in this class sets it back to null, so
     * compressVideo writes relay_size_exceeded only when no earlier reason is recorded.
     */
    public static volatile String lastError;

    /**
     * Returns at once when there is no session token. The checks run in a fixed order: relay mode
     * wins, then FCM if Google Play services are available and the stored flag allows it, and
     * otherwise the foreground service path.
     */
    public static void startPushServices(Context context) {
        if (!ZionSessionManager.hasSessionToken(context)) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (RelayMode.isEnabled(applicationContext)) {
            PushConnectionManager.start(applicationContext);
            return;
        }
        int availability = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(applicationContext);
        boolean useFcm = false;
        // 0 means Google Play services are available
        if (availability == 0) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences prefs = applicationContext.getSharedPreferences("zion_push_prefs", 0);
            // On the first run with Play services the flag is stored as true, so later calls read
            // the saved choice. Without Play services the flag is neither read nor written, and
            // FCM stays off.
            if (!prefs.contains("use_fcm")) {
                ComposeStrings.putBoolean(prefs, "use_fcm", true);
                useFcm = true;
            } else {
                useFcm = prefs.getBoolean("use_fcm", true);
            }
        }
        // On the FCM path the connection manager, the sync worker and the watchdog are started,
        // and the keep-alive refresh and foreground service below are skipped.
        if (useFcm) {
            PushConnectionManager.start(applicationContext);
            ZionSyncWorker.launch(applicationContext);
            MediaUtils.scheduleWatchdog(applicationContext);
            return;
        }
        ZionKeepAliveServiceHelper.refresh(applicationContext);
        CoroutineUtils.launch(PushConnectionManager.scope, null, null, new ContextCoroutineTask(applicationContext, null, 1), 3);
        // startForegroundService obliges ZionLibrePushService to call startForeground shortly
        // after it starts, as Android requires for services started this way.
        applicationContext.startForegroundService(new Intent(applicationContext, ZionLibrePushService.class));
    }

    /**
     * Stores the choice with apply(), which writes to disk asynchronously, and then acts on it
     * only when a session token exists. Without a token only the flag changes, and
     * startPushServices reads it later.
     */
    public static void setUseFcm(Context context, boolean useFcm) {
        Context applicationContext = context.getApplicationContext();
        applicationContext.getSharedPreferences("zion_push_prefs", 0).edit().putBoolean("use_fcm", useFcm).apply();
        if (ZionSessionManager.hasSessionToken(applicationContext)) {
            if (!RelayMode.isEnabled(applicationContext)) {
                if (useFcm) {
                    // Switching to FCM first stops the foreground ZionLibrePushService. It then
                    // refreshes keep-alive and marks the connection manager active before starting
                    // the connection manager, the sync worker and the watchdog.
                    applicationContext.stopService(new Intent(applicationContext, ZionLibrePushService.class));
                    ZionKeepAliveServiceHelper.refresh(applicationContext);
                    PushConnectionManager.setActive(applicationContext, true);
                    PushConnectionManager.start(applicationContext);
                    ZionSyncWorker.launch(applicationContext);
                    MediaUtils.scheduleWatchdog(applicationContext);
                    return;
                }
                // Switching away from FCM repeats the non-FCM branch of startPushServices, except
                // for its keep-alive refresh.
                CoroutineUtils.launch(PushConnectionManager.scope, null, null, new ContextCoroutineTask(applicationContext, null, 1), 3);
                applicationContext.startForegroundService(new Intent(applicationContext, ZionLibrePushService.class));
                return;
            }
            // In relay mode the connection is always stopped and then restarted, whichever
            // transport is chosen.
            PushConnectionManager.stop(applicationContext);
            PushConnectionManager.start(applicationContext);
        }
    }

    /**
     * Returns a Media3 Transformer.Builder preset for H.264 video at editInfo.bitrate with 64
     * kbit/s audio; the caller still has to build it and start an export. Decoder and encoder
     * fallback are enabled, so an unsupported codec or setting can be replaced by another one
     * instead of failing the export.
     */
    public static Transformer.Builder createVideoBuilder(Context context, EditConfig editInfo) {
        final DefaultDecoderFactory decoderFactory = new DefaultDecoderFactory.Builder(context).setEnableDecoderFallback(true).build();
        // A null LogSessionId attaches no media metrics session.
        final DefaultAssetLoaderFactory sourceHolder = new DefaultAssetLoaderFactory(context, decoderFactory, Clock.DEFAULT, (LogSessionId) null);
        final int bitrate = editInfo.bitrate;
        final DefaultEncoderFactory encoderFactory = new DefaultEncoderFactory.Builder(context)
                .setEnableFallback(true)
                .setRequestedVideoEncoderSettings(new VideoEncoderSettings.Builder().setBitrate(bitrate).build())
                .setRequestedAudioEncoderSettings(new AudioEncoderSettings.Builder().setBitrate(64000).build())
                .build();

        final Transformer.Builder builder = new Transformer.Builder(context);
        // The transformer runs and calls its listeners on the main looper.
        builder.setLooper(Looper.getMainLooper());

        final String mimeType = MimeTypes.normalizeMimeType("video/avc");
        Checks.checkArgument(MimeTypes.isVideo(mimeType), "Not a video MIME type: " + mimeType);
        builder.setVideoMimeType(mimeType);
        builder.setAssetLoaderFactory(sourceHolder);
        builder.setEncoderFactory(encoderFactory);

        return builder;
    }

    /**
     * Returns the output of the first pass that is no larger than 100 MiB, or null after four
     * passes with lastError set. callbackAdapter gets 0 before the first pass and 100 on success;
     * progress in between comes from the transcoders, which receive the pass number.
     */
    public static SanitizedMedia compressVideo(Context context, Uri uri, long durationMs, long fileSize, int sourceResolution, Function1<Object, Object> callbackAdapter) {
        // Duration in seconds, estimated from the file size when it is unknown
        final double durationSeconds = durationMs > 500L
                ? durationMs / 1000.0
                : fileSize > 0L ? Math.max(15.0, Math.min(3600.0, fileSize * 8.0 / 2.2E06)) : 120.0;
        callbackAdapter.invoke(0);
        int i2 = 0;
        Uri uri2 = uri;
        File file = null;
        try {
            while (i2 < 4) {
                // Pass 0 keeps 1080 only for a source of at least 1080 that lasts at most 900
                // seconds, and otherwise uses 720; passes 1, 2 and 3 use 720, 540 and 480. A
                // duration of 500 ms or less counts as unknown and is estimated from the file size
                // at 2.2 Mbit/s, clamped to 15–3600 seconds. For example, 55,000,000 bytes gives
                // 55e6 * 8 / 2.2e6 = 200 seconds, so a 1080 source keeps 1080. With no size
                // either, 120 seconds is assumed.
                final int n2 = (i2 >= 3) ? 480 : (i2 >= 2) ? 540 : (i2 >= 1 || sourceResolution < 1080 || durationSeconds > 900.0) ? 720 : 1080;
                // Bitrate drops by 400,000 per pass: 2.2, 1.8, 1.4 and then 1.0 Mbit/s.
                final int n3 = (i2 == 0) ? 2_200_000 : (i2 == 1) ? 1_800_000 : (i2 == 2) ? 1_400_000 : 1_000_000;
                // Only the last pass, i2 = 3, removes the audio track.
                final EditConfig editInfo = new EditConfig(Math.max(360, n2), n3, i2 >= 3);
                // A null result leaves the input unchanged, so the next pass retries the same uri
                // at smaller settings.
                final SanitizedMedia media = transcodeWithDeepMedia(context, uri2, editInfo, callbackAdapter, i2);
                // The limit is 104,857,600 bytes, and a result of exactly that size is accepted.
                if (media != null && media.data.length <= 100 * 1024 * 1024) {
                    callbackAdapter.invoke(100);
                    return media;
                }
                if (media != null) {
                    // Feed the oversized result into the next, stronger pass
                    if (file != null) {
                        file.delete();
                    }
                    // A name based on nanoTime keeps each chain file distinct. The previous file
                    // was deleted just before, so at most one chain file exists at a time.
                    final File file2 = new File(context.getCacheDir(), "zion_vc_chain_" + System.nanoTime() + ".mp4");
                    file = file2;
                    FileBytes.writeBytes(file2, media.data);
                    final Uri fromFile2 = Uri.fromFile(file2);
                    uri2 = fromFile2;
                }
                i2++;
            }
            // Keeps the reason from the last failing pass if one was recorded, and otherwise falls
            // back to relay_size_exceeded.
            if (lastError == null) {
                lastError = "relay_size_exceeded";
            }
            return null;
        } finally {
            // Runs on every exit, so the last chain file is deleted even when a pass throws.
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * Returns a content URI for a JPEG that does not exist yet in cache/zion_camera, named by the
     * current time in milliseconds. The authority is the package name plus .fileprovider.
     * FileProvider.getUriForFile throws IllegalArgumentException if that provider is not declared
     * with a path covering this folder.
     */
    public static Uri createCameraCaptureUri(Context context) {
        final File file = new File(context.getCacheDir(), "zion_camera");
        file.mkdirs();
        final File file2 = new File(file, "capture_" + System.currentTimeMillis() + ".jpg");
        Context context2 = context.getApplicationContext();
        Uri it = FileProvider.getUriForFile(context2, context.getPackageName() + ".fileprovider", file2);
        return it;
    }

    /**
     * Console lines carry the ZION_DEBUG DEBUG: prefix. With no logger and debugEnabled false, the
     * message is dropped.
     */
    public static void logDebug(String str) {
        LogLevel level = LogLevel.DEBUG;
        Function3<LogLevel, String, Throwable, Unit> handler = logger;
        if (handler != null) {
            handler.invoke(level, str, null);
            return;
        }
        if (debugEnabled) {
            final String str2 = "ZION_DEBUG DEBUG: ".concat(str);
            System.out.println(str2);
        }
    }

    /**
     * The tagged helpers test debugEnabled before calling logDebug, so turning it off silences
     * them even when a logger is installed.
     */
    public static void logReceive(String str) {
        if (debugEnabled) {
            logDebug("[RECV] ".concat(str));
        }
    }

    public static void logSend(String str) {
        if (debugEnabled) {
            logDebug("[SEND] ".concat(str));
        }
    }

    public static void logSocket(String str) {
        if (debugEnabled) {
            logDebug("[SOCKET] ".concat(str));
        }
    }

    public static void logTorState(String str) {
        if (debugEnabled) {
            logDebug("[TOR] State changed to: ".concat(str));
        }
    }

    /**
     * Runs one Media3 export and blocks the caller for up to 360 seconds, so it must not run on
     * the main looper. CompositionExportTask is posted there and holds the latch, so blocking the
     * main thread would keep the task from running until the wait times out. A daemon
     * MainThreadPoller thread shares the success flag, the latch, the progress holder and
     * callbackAdapter.
     */
    public static SanitizedMedia transcodeWithTransformer(Context context, MediaItem mediaItemConfig, EditConfig editConfig, Function1<Object, Object> callbackAdapter, int i, boolean z) throws InterruptedException {
        final File file = new File(context.getCacheDir(), "zion_vc_out_" + System.nanoTime() + ".mp4");
        // Success flag shared with the export task and the poller; it counts as success only if it
        // is true after the latch has opened.
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        SanitizedMedia result = null;
        // Passed to CompositionExportTask and read after the wait as the failure cause.
        final AtomicReference atomicReference = new AtomicReference<>(null);
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicReference atomicReference2 = new AtomicReference<>(null);
        final ProgressHolder progressHolder = new ProgressHolder();
        new Handler(Looper.getMainLooper()).post(new CompositionExportTask(context, editConfig, atomicReference2, mediaItemConfig, z, file, atomicReference, countDownLatch, atomicBoolean));
        final Thread thread = new Thread(new MainThreadPoller(atomicBoolean, countDownLatch, atomicReference2, progressHolder, i, callbackAdapter));
        thread.setDaemon(true);
        thread.start();
        // false means 360 seconds passed without the latch opening.
        final boolean await = countDownLatch.await(360_000L, TimeUnit.MILLISECONDS);
        // Gives the poller up to half a second to end. As a daemon thread it cannot keep the
        // process alive if it has not ended.
        thread.join(500L);
        if (await && atomicBoolean.get()) {
            try {
                // The finally block deletes the output file whether the read succeeds, yields no
                // bytes or throws.
                byte[] data = FileBytes.readBytes(file);
                if (data.length == 0) {
                    lastError = "empty_output";
                } else {
                    result = new SanitizedMedia("video/mp4", "video", data);
                }
            } catch (Exception exception) {
                String message = exception.getMessage();
                lastError = message == null ? "read_output_failed" : message;
                return null;
            } finally {
                file.delete();
            }
            return result;
        }
        file.delete();
        // Reasons are chosen in this order: the recorded exception's message, else its simple
        // class name, else transcode_timeout if the wait ran out, else transcode_aborted if the
        // latch opened without success.
        final Throwable exception = (Throwable) atomicReference.get();
        String message;
        if (exception != null) {
            message = exception.getMessage();
            if (message == null) {
                message = DebugConfig.of(exception.getClass()).getSimpleName();
            }
        } else if (!await) {
            message = "transcode_timeout";
        } else {
            message = "transcode_aborted";
        }
        lastError = message;
        return null;
    }

    /**
     * Tries three engines on the same uri and stops at the first that yields non-empty bytes. Each
     * failing engine overwrites lastError, so a null return carries the last engine's reason. Any
     * Throwable, including an InterruptedException from the first engine, leaves through
     * sneakyThrow unchanged.
     */
    public static SanitizedMedia transcodeWithDeepMedia(Context context, Uri uri, EditConfig editConfig, Function1<Object, Object> callbackAdapter, int i) {
        try {
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            final int a3 = editConfig.targetSize;
            final int b3 = editConfig.bitrate;
            final boolean c3 = editConfig.dropAudio;
            final File file = new File(context.getCacheDir(), "zion_dm_out_" + System.nanoTime() + ".mp4");
            final AtomicReference atomicReference = new AtomicReference<>(null);
            // The resizer limit is targetSize clamped to the range 128–1920: 1080 stays 1080,
            // while 2160 becomes 1920.
            final int boxLong = Math.max(128, Math.min(a3, 1920));
            final int videoBitrate = ArrayRanges.clamp(b3, 72_000, 8_000_000);
            final AtMostResizer sizeLimit = new AtMostResizer(boxLong);
            final MultiResizer chain = new MultiResizer();
            chain.addResizer(sizeLimit);

            final DefaultVideoStrategy.Builder m = new DefaultVideoStrategy.Builder();
            m.addResizer(chain);
            m.frameRate(30);
            m.bitRate(videoBitrate);
            // The key frame interval is in seconds, so at 30 fps every 60th frame is a key frame.
            m.keyFrameInterval(2.0f);
            m.mimeType("video/avc");
            final DefaultVideoStrategy videoStrategy = m.build();

            TrackStrategy audioStrategy;
            // dropAudio removes the audio track. Otherwise audio is re-encoded as stereo 44.1 kHz
            // AAC at 64 kbit/s, the same settings the LiTr pass uses.
            if (c3) {
                audioStrategy = new RemoveTrackStrategy();
            } else {
                DefaultAudioStrategy.Builder audioOptions = DefaultAudioStrategy.builder();
                audioOptions.channels(2);
                audioOptions.sampleRate(44_100);
                audioOptions.mimeType("audio/mp4a-latm");
                audioOptions.bitRate(64_000L);
                final DefaultAudioStrategy f = audioOptions.build();
                audioStrategy = f;
            }
            // The transcoder posts its listener callbacks to the main looper through this handler.
            final Handler handler = new Handler(Looper.getMainLooper());

            // First pass: DeepMedia transcoder
            SanitizedMedia obj = null;
            Future future;
            try {
                TranscoderOptions.Builder request = Transcoder.into(new DefaultDataSink(file.getAbsolutePath()));
                UriDataSource source = new UriDataSource(context, uri);
                // One source feeds both tracks. DeepMediaProgressListener gets the pass number for
                // progress and shares atomicReference, which is read afterwards as the failure
                // cause.
                request.addDataSource(TrackType.AUDIO, source);
                request.addDataSource(TrackType.VIDEO, source);
                request.setVideoTrackStrategy(videoStrategy);
                request.setAudioTrackStrategy(audioStrategy);
                request.setValidator(new DefaultValidator());
                request.setListenerHandler(handler);
                request.setListener(new DeepMediaProgressListener(i, callbackAdapter, atomicReference));
                // transcode() returns a Future for work that runs in the background. If setup
                // throws, future stays null and the LiTr pass runs next.
                future = request.transcode();
            } catch (Exception exception) {
                file.delete();
                String m3 = exception.getMessage();
                lastError = m3 == null ? "deepmedia_start_failed" : m3;
                future = null;
            }

            if (future != null) {
                boolean finished;
                try {
                    // A timeout or an execution failure cancels the job and falls through to LiTr.
                    // An interrupt also cancels the job but is rethrown, which ends all passes.
                    future.get(360_000L, timeUnit);
                    finished = true;
                } catch (InterruptedException interrupted) {
                    future.cancel(true);
                    file.delete();
                    throw interrupted;
                } catch (Exception exception) {
                    future.cancel(true);
                    file.delete();
                    final Throwable exc = (Throwable) atomicReference.get();
                    // A failure stored by the listener takes precedence over the exception from
                    // future.get.
                    String m2 = (exc != null ? exc : exception).getMessage();
                    lastError = m2 == null ? "deepmedia_failed" : m2;
                    finished = false;
                }

                if (finished) {
                    // Even after future.get returns normally, a failure stored by the listener
                    // discards the output.
                    final Throwable throwable = (Throwable) atomicReference.get();
                    if (throwable != null) {
                        file.delete();
                        String message3 = throwable.getMessage();
                        lastError = message3 == null ? "deepmedia_failed" : message3;
                    } else {
                        try {
                            // The output counts only if the file exists and holds bytes; the
                            // finally block deletes the file in every case.
                            if (file.exists() && file.length() > 0L) {
                                byte[] dataD = FileBytes.readBytes(file);
                                if (dataD.length != 0) {
                                    obj = new SanitizedMedia("video/mp4", "video", dataD);
                                } else {
                                    lastError = "deepmedia_empty_output";
                                }
                            } else {
                                lastError = "deepmedia_empty_output";
                            }
                        } catch (Exception exception2) {
                            final String message2 = exception2.getMessage();
                            lastError = message2 == null ? "deepmedia_read_failed" : message2;
                        } finally {
                            file.delete();
                        }
                    }
                }
            }
            if (obj != null) {
                return obj;
            }

            // Second pass: LiTr transcoder
            final int c5 = editConfig.targetSize;
            final int a4 = editConfig.bitrate;
            final boolean a5 = editConfig.dropAudio;
            final VideoSize videoSize = CacheFileResolver.readVideoSize(context, uri);
            // Dimensions below 1 are raised to 1, which keeps the aspect-ratio division below from
            // dividing by zero.
            int sourceWidth = videoSize.width;
            if (sourceWidth < 1) {
                sourceWidth = 1;
            }
            int sourceHeight = videoSize.height;
            if (sourceHeight < 1) {
                sourceHeight = 1;
            }
            // Encoder dimensions must be even
            int outHeight = Math.max(2, Math.max(128, Math.min(c5, sourceHeight)));
            if (outHeight % 2 != 0) {
                outHeight--;
            }
            // Integer division truncates, and an odd width is reduced by one when the format is
            // created.
            int outWidth = Math.max(2, Math.max(128, Math.min(sourceWidth * outHeight / sourceHeight, 1920)));
            final MediaFormat outputFormat2 = MediaFormat.createVideoFormat("video/avc", outWidth % 2 != 0 ? outWidth - 1 : outWidth, outHeight);
            outputFormat2.setInteger("bitrate", ArrayRanges.clamp(a4, 72_000, 8_000_000));
            outputFormat2.setInteger("frame-rate", 30);
            outputFormat2.setInteger("i-frame-interval", 2);
            // COLOR_FormatSurface
            outputFormat2.setInteger("color-format", 2_130_708_361);
            MediaFormat audioOut;
            if (a5) {
                audioOut = null;
            } else {
                audioOut = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
                audioOut.setInteger("bitrate", 64000);
            }

            TransformationOptions observer = new TransformationOptions.Builder().build();
            final File file3 = new File(context.getCacheDir(), "zion_litr_out_" + System.nanoTime() + ".mp4");
            String tag = ComposeStrings.format(System.nanoTime(), "zion_litr_");
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final AtomicReference resultReference = new AtomicReference<>(null);
            final Context applicationContext = context.getApplicationContext();

            MediaTransformer builder = new MediaTransformer(applicationContext);

            SanitizedMedia nozVar = null;
            boolean started;
            try {
                // LitrProgressListener shares countDownLatch and resultReference with the wait
                // below. A non-null resultReference after the wait means failure.
                builder.transform(tag, uri, file3.getAbsolutePath(), outputFormat2, audioOut, new LitrProgressListener(callbackAdapter, i, countDownLatch, resultReference), observer);
                started = true;
            } catch (Exception exception3) {
                file3.delete();
                String m7 = exception3.getMessage();
                lastError = m7 == null ? "litr_start_failed" : m7;
                // The transformer is released here on the start-failure path, and after the wait
                // below otherwise.
                builder.release();
                started = false;
            }

            if (started) {
                // Waits up to 360 seconds, then releases the transformer whether or not the job
                // finished.
                final boolean counting = countDownLatch.await(360_000L, timeUnit);
                builder.release();
                // The output is read only when the latch opened and no failure was stored.
                // Otherwise the reason is the stored message, then litr_timeout, then
                // litr_aborted.
                if (counting && resultReference.get() == null) {
                    try {
                        if (file3.exists() && file3.length() > 0L) {
                            byte[] a24 = FileBytes.readBytes(file3);
                            if (a24.length != 0) {
                                nozVar = new SanitizedMedia("video/mp4", "video", a24);
                            } else {
                                lastError = "litr_empty_output";
                            }
                        } else {
                            lastError = "litr_empty_output";
                        }
                    } catch (Exception exception4) {
                        final String e = exception4.getMessage();
                        lastError = e == null ? "litr_read_failed" : e;
                    } finally {
                        file3.delete();
                    }
                } else {
                    file3.delete();
                    final Throwable throwable3 = (Throwable) resultReference.get();
                    String message7;
                    if (throwable3 != null) {
                        message7 = throwable3.getMessage();
                        if (message7 == null) {
                            message7 = "litr_failed";
                        }
                    } else if (!counting) {
                        message7 = "litr_timeout";
                    } else {
                        message7 = "litr_aborted";
                    }
                    lastError = message7;
                }
            }
            if (nozVar != null) {
                return nozVar;
            }

            // Last resort: Media3 transformer, first with the given flag on, then off
            MediaItem.ClippingConfiguration.Builder clipBuilder = new MediaItem.ClippingConfiguration.Builder();
            ImmutableMap.of();
            ImmutableList.of();
            List streamKeys = Collections.EMPTY_LIST;
            ImmutableList subtitles = ImmutableList.of();
            MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
            MediaItem.RequestMetadata requestInfo = MediaItem.RequestMetadata.EMPTY;
            // -9223372036854775807L marks an unset time
            MediaItem.Builder playbackSource = new MediaItem.Builder().setUri(uri).setMimeType(null).setCustomCacheKey(null).setStreamKeys(streamKeys).setSubtitleConfigurations(subtitles).setImageDurationMs(-9223372036854775807L);
            MediaItem.ClippingConfiguration clipSettings = clipBuilder.build();
            MediaItem.LiveConfiguration liveSettings = liveBuilder.build();
            MediaMetadata metadata = MediaMetadata.EMPTY;
            // A plain MediaItem for uri with an empty media id, empty metadata and request
            // metadata, and default clipping and live settings.
            MediaItem mediaItemConfig = playbackSource.setMediaId("").setClippingConfiguration(clipSettings).setLiveConfiguration(liveSettings).setMediaMetadata(metadata).setRequestMetadata(requestInfo).build();
            SanitizedMedia result = transcodeWithTransformer(context, mediaItemConfig, editConfig, callbackAdapter, i, true);
            if (result == null) {
                // Saved because the second attempt overwrites lastError. It is restored only if
                // the second attempt leaves lastError null or blank.
                final String firstError = lastError;
                result = transcodeWithTransformer(context, mediaItemConfig, editConfig, callbackAdapter, i, false);
                if (result == null) {
                    if (firstError != null) {
                        final String secondError = lastError;
                        if (secondError == null || StringUtils.isBlank(secondError)) {
                            lastError = firstError;
                        }
                    }
                    result = null;
                }
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    public abstract void onEnabledChanged(boolean enabled);

    public abstract void onActiveChanged(boolean active);

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original Throwable propagates with its
        // own type. The RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
