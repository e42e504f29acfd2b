/*
 * Runnable that carries a kind number and up to three objects; on run it switches on kind and
 * casts the three fields to the types that branch expects. Most branches just pass the fields to a
 * static method of another class. The rest do the work inline: scheduling a log event on a named
 * transport backend, ending a view transition, loading a font provider, updating media periods,
 * dispatching load or key-status events, and handling an export error by restarting or reporting
 * it. The kind must match what the fields hold, or the casts in run throw ClassCastException.
 */
package zion.internal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProcessor;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.InternalImageProcessor;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.work.WorkRequest;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.messaging.EnhancedIntentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import okhttp3.Call;

public final class TaskRunnable implements Runnable {
  /**
   * Picks the branch in run; the generic constructor takes it from the caller, while the typed
   * constructors fix it.
   */
  public final int kind;
  /**
   * Type and meaning depend on kind, and each branch in run casts them as it needs.
   */
  public final Object first;
  public final Object second;
  public final Object third;

  /**
   * Argument order is first, kind, second, third, so the kind sits between the first and second
   * objects.
   */
  public TaskRunnable(Object obj, int i, Object obj2, Object obj3) {
    this.kind = i;
    this.first = obj;
    this.second = obj2;
    this.third = obj3;
  }

  /**
   * Fixes kind 1 and stores the executor in second and the callback in third, which is the order
   * the kind 1 branch reads them back.
   */
  public TaskRunnable(BufferedAudioStream bufferedAudioStream, AudioStream.AudioStreamCallback audioStreamCallback, Executor executor2) {
    this.kind = 1;
    this.first = bufferedAudioStream;
    this.third = audioStreamCallback;
    this.second = executor2;
  }

  /**
   * Fixes kind 3 and keeps the execution config, transport context and log event for the
   * scheduling branch.
   */
  public TaskRunnable(ExecutionConfig executionConfig, TransportContext transportContext, ThrowingHelpers throwingHelpers, LogEvent logEvent) {
    this.kind = 3;
    this.first = executionConfig;
    this.second = transportContext;
    this.third = logEvent;
  }

  @Override
  public final void run() {
    // Kinds 0, 1, 2, 6, 7, 9, 10, 12, 13, 17, 18, 19, 21, 22 and the default only forward the
    // three cast fields to a static method of the named class.
    switch (this.kind) {
      case 0:
        AudioSource.a((AudioSource) this.first, (Executor) this.second, (AudioSource.AudioSourceCallback) this.third);
        return;
      case 1:
        // Reads third as the callback and second as the executor, matching the storage order of
        // the kind 1 constructor.
        BufferedAudioStream.e((BufferedAudioStream) this.first, (AudioStream.AudioStreamCallback) this.third, (Executor) this.second);
        return;
      case 2:
        Camera2CameraControlImpl.f((Camera2CameraControlImpl) this.first, (Executor) this.second, (CameraCaptureCallback) this.third);
        return;
      case 3:
        ExecutionConfig executionConfig = (ExecutionConfig) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        // The transport context's name is the key used to look up the backend in apiConfig.
        String str = transportContext.name;
        LogEvent logEvent = (LogEvent) this.third;
        executionConfig.getClass();
        Logger logger = ExecutionConfig.logger;
        try {
          TransportBackend transportBackend = executionConfig.apiConfig.get(str);
          // An unregistered name is only logged as a warning, and the event is not scheduled.
          if (transportBackend == null) {
            String format = "Transport backend '" + str + "' is not registered";
            logger.warning(format);
            new IllegalArgumentException(format);
          } else {
            // The backend prepares the event first; a kind 1 ScheduleTask carrying the prepared
            // event is then handed to the responseQueue executor.
            LogEvent prepared = ((TransportBackendImpl) transportBackend).prepare(logEvent);
            executionConfig.responseQueue.execute(new ScheduleTask(executionConfig, 1, transportContext, prepared));
          }
        } catch (Exception e) {
          // A failure in lookup, preparation or queueing is caught and logged with its message
          // rather than propagated.
          logger.warning("Error scheduling event " + e.getMessage());
        }
        return;
      case 4:
        ViewGroup viewGroup = (ViewGroup) this.first;
        View view = (View) this.second;
        FragmentAnimationEffect fragmentAnimationEffect = (FragmentAnimationEffect) this.third;
        viewGroup.getClass();
        // Ends the view transition on the parent first, then lets the effect's holder apply the
        // effect's state.
        viewGroup.endViewTransition(view);
        ((ViewHolderInfo) fragmentAnimationEffect.animationInfo.holder).applyState(fragmentAnimationEffect);
        return;
      case 5:
        ViewHolderInfo viewHolderInfo2 = (ViewHolderInfo) this.first;
        ViewHolderInfo viewHolderInfo3 = (ViewHolderInfo) this.second;
        TransitionInfo transitionInfo = (TransitionInfo) this.third;
        // isReverse decides which of the two holders supplies the enter-transition callback.
        boolean isReverse = transitionInfo.isReverse;
        // Unused read; forces initialization of the transitions holder.
        TransitionSupport transitionSupport = Transitions.NONE;
        // These calls throw NullPointerException if either holder's category is null, before the
        // branch on direction.
        viewHolderInfo2.category.getClass();
        viewHolderInfo3.category.getClass();
        // A reversed transition reads the callback from the second holder, otherwise from the
        // first.
        if (isReverse) {
          viewHolderInfo3.category.getEnterTransitionCallback();
        } else {
          viewHolderInfo2.category.getEnterTransitionCallback();
        }
        return;
      case 6:
        DefaultSurfaceProcessor.k((DefaultSurfaceProcessor) this.first, (Runnable) this.second, (Runnable) this.third);
        return;
      case 7:
        DualSurfaceProcessor.a((DualSurfaceProcessor) this.first, (Runnable) this.second, (Runnable) this.third);
        return;
      case 8:
        EmojiInitTask emojiInitTask = (EmojiInitTask) this.first;
        Preconditions2 preconditions2 = (Preconditions2) this.second;
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
        try {
          // Looks up the font provider for the task's context; a null result becomes the
          // RuntimeException below, which the catch reports as a failure.
          FontProviderResult familyResult = ArrayRanges.findProvider(emojiInitTask.context);
          if (familyResult == null) {
            throw new RuntimeException("EmojiCompat font provider not available on this device.");
          }
          // The result's provider must be a FontProvider for the lock and executor fields to be
          // set.
          FontProvider provider = (FontProvider) familyResult.provider;
          // The pool is installed as the provider's executor while holding the provider's lock,
          // before load is called.
          synchronized (provider.lock) {
            provider.executor = threadPoolExecutor;
          }
          familyResult.provider.load(new FontLoadCallback(preconditions2, threadPoolExecutor));
        } catch (Throwable th) {
          preconditions2.onFailure(th);
          threadPoolExecutor.shutdown();
        }
        return;
      case 9:
        EncoderImpl.n((EncoderImpl) this.first, (ArrayList) this.second, (Runnable) this.third);
        return;
      case 10:
        EnhancedIntentService.a((EnhancedIntentService) this.first, (Intent) this.second, (TaskCompletionSource) this.third);
        return;
      case 11:
        ImageSink imageSink = (ImageSink) this.first;
        ((BitmapConsumer) imageSink.target).accept((Bitmap) this.second, (Format) this.third);
        return;
      case 12:
        ImageCapture.d((ImageCapture) this.first, (Executor) this.second, (ImageCapture.OnImageCapturedCallback) this.third);
        return;
      case 13:
        InternalImageProcessor.a((InternalImageProcessor) this.first, (ImageProcessor.Request) this.second, (ProcessCallback) this.third);
        return;
      case 14:
        PeriodBuilder periodBuilder = (PeriodBuilder) this.first;
        ImmutableList.Builder builder = (ImmutableList.Builder) this.second;
        MediaPeriodId mediaPeriodId = (MediaPeriodId) this.third;
        // Kind 14 updates the session's period resolver from a newly built media list, then
        // resolves it at the host's current time.
        PlaybackSession session = periodBuilder.context;
        List newMediaSources = builder.build();
        PeriodResolver periodResolver = session.resolver;
        PlaybackHost playbackHost = session.playbackHost;
        // Both getClass calls throw NullPointerException early if the host or the resolver is
        // missing.
        playbackHost.getClass();
        periodResolver.getClass();
        // Replaces the resolver's list. A non-empty list makes its first entry current and the
        // given id selected; an empty list leaves current and selected as they were.
        periodResolver.mediaItems = ImmutableList.copyOf(newMediaSources);
        if (!newMediaSources.isEmpty()) {
          periodResolver.current = (MediaPeriodId) newMediaSources.get(0);
          // The given period id is null-checked only when the list is non-empty.
          mediaPeriodId.getClass();
          periodResolver.selected = mediaPeriodId;
        }
        // A period is created only when none exists yet, from the host, the list, the current
        // entry and the seed; later runs reuse it.
        if (periodResolver.period == null) {
          periodResolver.period = PeriodResolver.create(playbackHost, periodResolver.mediaItems, periodResolver.current, periodResolver.seed);
        }
        // Every run ends by resolving at the clock's current time, so the host must also be a
        // PlaybackClock.
        periodResolver.resolve(((PlaybackClock) playbackHost).now());
        return;
      case 15:
        MediaLoaderHolder mediaLoaderHolder = (MediaLoaderHolder) this.first;
        Pair pair = (Pair) this.second;
        MediaLoadData loadData = (MediaLoadData) this.third;
        // Unpacks the pair as an Integer and a MediaPeriodId and sends them with the load data to
        // the owner's load listener.
        mediaLoaderHolder.owner.loadListener.dispatchLoad((Integer) pair.first, (MediaPeriodId) pair.second, loadData);
        return;
      case 16:
        FormatHolder formatHolder = (FormatHolder) this.first;
        TaskHandler loadListener = (TaskHandler) this.second;
        WrappedException2 error = (WrappedException2) this.third;
        Format format2 = formatHolder.format;
        // A null format fails here, before any event reaches the listener.
        Preconditions2.checkNotNull(format2);
        // Wraps the error together with the holder's format into a KeyStatusException for the
        // listener.
        loadListener.onEvent(new KeyStatusException(error, format2));
        return;
      case 17:
        Processor.c((Processor) this.first, (ListenableFuture) this.second, (WorkerWrapper) this.third);
        return;
      case 18:
        Recorder.e((Recorder) this.first, (SurfaceRequest) this.second, (Timebase) this.third);
        return;
      case 19:
        SurfaceProcessorNode.a((SurfaceProcessorNode) this.first, (SurfaceEdge) this.second, (Map.Entry) this.third);
        return;
      case 20:
        ExportStep exportStep = (ExportStep) this.first;
        ImmutableList.Builder builder2 = (ImmutableList.Builder) this.second;
        InputException inputException = (InputException) this.third;
        ImageSink imageSink2 = exportStep.sink;
        // Kind 20 handles an export error: it either restarts the export or records the items and
        // reports the error.
        ImmutableList build = builder2.build();
        Exporter exporter3 = (Exporter) imageSink2.target;
        ExportContext exportContext = exporter3.state;
        // Error code 7003 while phase is 1 through 6 takes the restart path; phase 0, any other
        // phase, or any other code falls through to reporting.
        if (inputException.code == 7003) {
          int phase = exporter3.phase;
          boolean finishing = phase == 5 || phase == 6;
          if (finishing || phase == 1 || phase == 2 || phase == 3 || phase == 4) {
            // Restart clears the output and file, resets the context, sets its stage to 6 and
            // phase to 0, then begins a new export from the stored composition. The new
            // ExportRequest reuses the muxer, time base, duration and callback, and the start
            // offset is 0.
            exporter3.output = null;
            exporter3.outputFile = null;
            exportContext.reset();
            exportContext.stage = 6;
            exporter3.phase = 0;
            PendingUpload pendingUpload = exporter3.composition;
            pendingUpload.getClass();
            // requireNonNull throws if the exporter has no muxer, so restarting needs one.
            exporter3.beginExport(pendingUpload, new ExportRequest(Objects.requireNonNull(exporter3.muxer), exporter3.timeBase, exporter3.durationUs, 0, null, exporter3.callback), exporter3.durationUs, 0L);
            return;
          }
        }
        // Reporting adds the built items to the context, clears the output file and queues a kind
        // 17 SubscribeListener event carrying the exception under -1. It flushes that event and
        // then returns phase to 0.
        exportContext.items.addAll(build);
        exporter3.outputFile = null;
        ListenerSet listenerSet = exporter3.listeners;
        listenerSet.queueEvent(-1, new SubscribeListener(17, exporter3, inputException));
        listenerSet.flushEvents();
        exporter3.phase = 0;
        return;
      case 21:
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
        VideoCapture.e(atomicBoolean, (SessionConfig.Builder) this.second, (CameraCaptureCallback) this.third);
        return;
      case 22:
        WorkerUpdater.b((SettableFuture) this.first, (WorkManagerImpl) this.second, (WorkRequest) this.third);
        return;
      default:
        // Any kind not listed above, including numbers past 22, lands here and expects an
        // SseSyncClient, a Call and a String.
        SseSyncClient.handleSseCall((SseSyncClient) this.first, (Call) this.second, (String) this.third);
        return;
    }
  }
}
