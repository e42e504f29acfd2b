/*
 * Packs many small deferred actions into one Runnable: variant chooses the action, and first and
 * second carry its two arguments, cast to the types that action expects. Most variants forward the
 * pair to a static helper on camera, work-manager or license classes. Others run a task and then
 * signal, run a task and report its exception, merge a built item list into a stream session and
 * advance its phase, queue player events, or pass a string pair to a global callback.
 */
package zion.internal;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.video.VideoCapture;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import com.bravirel.app.license.ZionLicenseLifecycle;

import java.util.concurrent.CountDownLatch;

public final class DeferredActionRunner implements Runnable {
   public final int variant;
   public final Object first;
   public final Object second;

   /**
    * The variant and argument types must agree when constructed; a mismatch shows up only when run
    * casts them, as a ClassCastException.
    */
   public DeferredActionRunner(int variant, Object first, Object second) {
      this.variant = variant;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      switch (this.variant) {
         case 0:
            TakePictureRequest.c((TakePictureRequest) this.first, (ImageProxy) this.second);
            return;
         case 1:
            TakePictureRequest.d((TakePictureRequest) this.first, (Bitmap) this.second);
            return;
         case 2:
            TakePictureRequest.b((TakePictureRequest) this.first, (ImageCapture.OutputFileResults) this.second);
            return;
         case 3:
            TakePictureRequest.a((TakePictureRequest) this.first, (ImageCaptureException) this.second);
            return;
         case 4:
            Threads.a((Runnable) this.first, (CountDownLatch) this.second);
            return;
         case 5:
            TimeLimiter.a((TimeLimiter) this.first, (StartStopToken) this.second);
            return;
         case 6: {
            Runnable task = (Runnable) this.first;
            CompletionSignal signal = (CompletionSignal) this.second;
            // The finally makes the signal fire even when the task throws, so whatever waits on it
            // is released; the task's exception still propagates after signalling.
            try {
               task.run();
            } finally {
               signal.signal();
            }
            return;
         }
         // Appends the built list to the session's batch, clears its pending update, then branches
         // on the session phase.
         case 7: {
            PendingUpdate update = (PendingUpdate) this.first;
            ImmutableList.Builder builder = (ImmutableList.Builder) this.second;
            TargetHolder holder = update.holder;
            // build() is called when the action runs, so the list holds whatever the builder
            // contained at that moment.
            ImmutableList list = builder.build();
            StreamSession session = (StreamSession) holder.target;
            TaskQueue handler = session.handler;
            ItemBatch batch = session.batch;
            batch.items.addAll(list);
            session.pending = null;
            int phase = session.phase;
            boolean unset = false;
            if (phase != 1) {
               if (phase == 2) {
                  session.renderer = null;
                  session.phase = 3;
                  long defaultTimeUs = SessionRenderer.defaultTimeUs;
                  throw null;
               }
               if (phase == 3) {
                  session.phase = 4;
                  throw null;
               }
               // For phase 6 the batch mode is set to 1 before posting; any other phase reaching
               // here (for example 0 or 4) posts the same SessionTask and flushes without touching
               // the mode, and both paths reset the phase to 0.
               if (phase != 5) {
                  if (phase == 6) {
                     batch.mode = 1;
                     handler.post(-1, new SessionTask(session, 1));
                     handler.flush();
                     session.phase = 0;
                  } else {
                     handler.post(-1, new SessionTask(session, 1));
                     handler.flush();
                     session.phase = 0;
                  }
                  return;
               }
               session.phase = 6;
               SessionConfig config = session.config;
               GroupEntry entry = (GroupEntry) ((ItemGroup) config.groups.get(0)).entries.get(0);
               throw null;
            }
            session.phase = 2;
            SessionConfig config = session.config;
            ConfigValidator.validate(config, true, false);
            SessionRenderer renderer = session.renderer;
            // The renderer must be in state 1 before it is moved to state 2; checkState receives
            // false otherwise.
            StateChecks.checkState(renderer.state == 1 ? true : unset);
            renderer.state = 2;
            throw null;
         }
         case 8:
            VideoCapture.c((VideoCapture) this.first, (DeferrableSurface) this.second);
            return;
         case 9: {
            FailureReporter reporter = (FailureReporter) this.first;
            ThrowingTask task = (ThrowingTask) this.second;
            // Exceptions from the task go to the reporter instead of escaping run; Errors and
            // other non-Exception throwables still propagate.
            try {
               task.run();
            } catch (Exception e) {
               reporter.report(e);
            }
            return;
         }
         case 10: {
            PlayerEventBridge bridge = (PlayerEventBridge) this.first;
            FrameInfo frame = (FrameInfo) this.second;
            PlayerHost host = bridge.host;
            int apiLevel = DeviceInfo.apiLevel;
            // Queues a FrameEvent wrapping the frame under event id 25 on the host core's
            // listeners.
            host.core.listeners.queueEvent(25, new FrameEvent(frame));
            return;
         }
         case 11: {
            PlayerEventBridge bridge = (PlayerEventBridge) this.first;
            CounterSnapshot counters = (CounterSnapshot) this.second;
            // empty block acts as a memory barrier on the counters
            synchronized (counters) {
            }
            PlayerHost host = bridge.host;
            int apiLevel = DeviceInfo.apiLevel;
            EventCollector collector = host.core.collector;
            // The stamp is taken for the collector's current period and used both as the emit key
            // and inside the task.
            EventStamp stamp = collector.stampFor(collector.periodTracker.current);
            collector.emit(stamp, 1020, new EventTask(stamp, counters, 5));
            return;
         }
         case 12:
            WorkForegroundRunnable.a((WorkForegroundRunnable) this.first, (SettableFuture) this.second);
            return;
         case 13:
            WorkerWrapper.a((WorkerWrapper) this.first, (ListenableFuture) this.second);
            return;
         case 14:
            ZionLicenseLifecycle.applyContext((ZionLicenseLifecycle) this.first, (Context) this.second);
            return;
         // Any variant above 14 treats the pair as a string key and value; when no global callback
         // is set the pair is dropped without error.
         default: {
            String key = (String) this.first;
            String value = (String) this.second;
            StringPairCallback callback = EventHooks.callback;
            if (callback != null) {
               callback.invoke(key, value);
            }
            return;
         }
      }
   }
}
