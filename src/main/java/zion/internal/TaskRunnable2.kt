package zion.internal

import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectScope
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of several deferred tasks on [target]; [taskKind] selects which one.
 */
class TaskRunnable2 : Runnable {

    val taskKind: Int
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.taskKind = kind
        this.target = target
    }

    /**
     * Always selects kind 7, so running this unbinds the camera provider that the future resolves
     * to.
     */
    constructor(scope: DisposableEffectScope, future: ListenableFuture<*>) {
        this.taskKind = 7
        this.target = future
    }

    /**
     * Returns ids flagged invalidated = 1. The cleanup statement runs only when at least one id
     * was found.
     */
    fun collectInvalidatedIds(): Set<Int> {
        val held = target as TableInvalidationTracker
        val firedMask = buildSet {
            held.database.query(
                ReadHolder(20, "SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null)
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        if (firedMask.isEmpty()) return firedMask
        val owner = target as TableInvalidationTracker
        // A missing cleanup statement throws IllegalStateException here, which the kind 5 branch
        // catches and drops.
        checkNotNull(owner.cleanupStatement)
        val tracker = owner.cleanupStatement
        requireNotNull(tracker)
        tracker.execute()
        return firedMask
    }

    override fun run() {
        if (taskKind == 10) {
            val holder = target as ReadHolder
            @Suppress("UNCHECKED_CAST")
            ((holder.extra as CancelState).errorRef as AtomicReference<Any?>).set(Exception("deepmedia_cancelled"))
            return
        }
        if (taskKind == 8) {
            val asc = target as SearchView.SearchAutoComplete
            // The flag is cleared after showing the keyboard, so a repeated post does not request
            // it again.
            if (asc.j) {
                val imm = asc.context.getSystemService("input_method") as InputMethodManager
                imm.showSoftInput(asc, 0)
                asc.j = false
            }
            return
        }
        if (taskKind == 7) {
            val future = target as ListenableFuture<*>
            runCatching {
                // get() blocks until the provider is available. Any failure, from get() or
                // unbindAll(), is dropped.
                val provider = future.get() as ProcessCameraProvider
                provider.unbindAll()
            }
            return
        }
        if (taskKind == 9) {
            val toolbar = target as Toolbar
            val menuView = toolbar.c
            menuView?.let { view ->
                view.F?.let { panel -> panel.l() }
            }
            return
        }
        if (taskKind == 3) {
            val queue = target as PendingQueue
            // Flushing happens only when something is pending, so an empty queue does nothing.
            if (!queue.pending.isEmpty()) queue.flush()
            return
        }
        if (taskKind == 1) {
            val dialog = target as DialogHostFragment
            dialog.mOnDismissListener.onDismiss(dialog.mDialog)
            return
        }
        if (taskKind == 4) {
            val carousel = target as RefreshHost
            carousel.refresh(true)
            return
        }
        if (taskKind == 2) {
            val coordinator = target as HoverListView
            // The resolver is cleared before the drawable state is refreshed, so the new state is
            // computed without it.
            coordinator.hoverResolver = null
            coordinator.drawableStateChanged()
            return
        }
        if (taskKind == 0) {
            val task = target as ListAutoScroller
            val listView = task.targetView
            val scroller = task.scroller
            if (!task.animating) return
            // Restarting sets stopTime to -1, meaning no stop is scheduled, and deltaTime to now,
            // so the first step scrolls by about zero.
            if (task.needsReset) {
                task.needsReset = false
                val now = AnimationUtils.currentAnimationTimeMillis()
                scroller.startTime = now
                scroller.stopTime = -1L
                scroller.deltaTime = now
                scroller.stopValue = 0.5f
            }
            val scrollEnd = scroller.stopTime
            val elapsed = AnimationUtils.currentAnimationTimeMillis()
            // Only a scheduled stop (stopTime > 0) can time out, and only once the ramp-down
            // duration has also passed.
            val timedOut = scrollEnd > 0 && elapsed > scrollEnd + scroller.rampDownDuration
            if (timedOut || !task.shouldAnimate()) {
                task.animating = false
            } else {
                if (task.needsCancel) {
                    task.needsCancel = false
                    // Cancel any touch stream the list is currently tracking.
                    val ts = SystemClock.uptimeMillis()
                    // Action 3 is ACTION_CANCEL.
                    val cancel = MotionEvent.obtain(ts, ts, 3, 0f, 0f, 0)
                    listView.onTouchEvent(cancel)
                    cancel.recycle()
                }
                // A deltaTime of zero means the scroller was never started.
                if (scroller.deltaTime == 0L) {
                    Logger2.throwRuntime("Cannot compute scroll delta before calling start()")
                } else {
                    val now2 = AnimationUtils.currentAnimationTimeMillis()
                    val passed = scroller.valueAt(now2)
                    val dt = now2 - scroller.deltaTime
                    scroller.deltaTime = now2
                    // The factor 4p - 4p² is 1 at p = 0.5. With dt = 16 and velocityY = 0.25, dy =
                    // 16 * 1 * 0.25 = 4. toInt truncates toward zero.
                    val dy = (dt * (passed * 4.0f + (-4.0f * passed * passed)) * scroller.velocityY).toInt()
                    task.listTarget.scrollListBy(dy)
                    // Re-posting keeps the scroll running each frame until animating becomes
                    // false.
                    listView.postOnAnimation(this)
                }
            }
            return
        }
        if (taskKind == 6) {
            val engine = target as SampleSourcePeriod
            for (slot in engine.sampleQueues) {
                slot.reset(true)
                val player = slot.session
                if (player != null) {
                    player.release(slot.eventDispatcher)
                    // The session and format are cleared only when a session existed and was
                    // released.
                    slot.session = null
                    slot.format = null
                }
            }
            val buffer = engine.extractorHolder
            buffer.extractor?.let { pcm ->
                pcm.release()
                buffer.extractor = null
            }
            buffer.input = null
            return
        }
        if (taskKind == 5) {
            val holder = target as TableInvalidationTracker
            var result = emptySet<Int>()
            val lock = holder.database.closeLock
            lock.lock()
            try {
                val owner = target as TableInvalidationTracker
                // compareAndSet clears the pending flag, so only one run acts on a single request.
                // The flag stays cleared even if the next line returns early.
                if (owner.ensureInitialized() && owner.pendingRefresh.compareAndSet(true, false)) {
                    if (owner.database.inTransaction()) return
                    val db = (owner.database.openHelper as DbOpenHelper).writableDb()
                    db.beginTransaction()
                    try {
                        result = collectInvalidatedIds()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } else {
                    return
                }
            } catch (e: IllegalStateException) {
                return
            } catch (e: SQLiteException) {
                return
            } finally {
                lock.unlock()
            }
            // Observers are notified outside closeLock, under the observerMap monitor, and only
            // when some ids changed.
            if (result.isNotEmpty()) {
                val owner2 = target as TableInvalidationTracker
                synchronized(owner2.observerMap) {
                    for (entry in owner2.observerMap) {
                        entry.value.notify(result)
                    }
                }
            }
            return
        }
        // Any kind not handled above completes the call with the shared error result.
        val call = target as ServiceCall
        val output = call.logger
        output.setState(0)
        val err = ServiceResults.errorResult
        output.logResult(24, 6, err)
        call.complete(err)
    }
}
