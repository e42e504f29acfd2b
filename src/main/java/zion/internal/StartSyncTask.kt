/*
 * Runs one of nine `ChatViewModel` jobs as a hand-driven coroutine state machine, chosen by
 * `index`: 0 is a once-a-second countdown, 1 hides a notice after 1.8 s, 2 reloads chats, 3 syncs
 * them, 4 ends a settling phase after 350 ms, and 5–8 collect event flows through
 * `ChatEventCollector` modes 1–4. `invoke` makes a fresh copy through `create` and runs its first
 * step. Each later resume re-enters `invokeSuspend` with `label` deciding where to continue. The
 * file-wide suppression lets the code call internal stdlib members such as
 * `Result.throwOnFailure`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package zion.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import zion.internal.ErrorUtils as Logger

/**
 * Coroutine body shared by several [ChatViewModel] jobs; [index] selects the job that runs.
 * Suspending calls are started with this task as their continuation, so a suspended call
 * resumes [invokeSuspend] with [label] set to 1.
 */
class StartSyncTask(
    @JvmField val viewModel: ChatViewModel,
    completion: Continuation<Any?>?,
    @JvmField val index: Int
) : AbstractSuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * 0 means the job has not yet suspended and 1 means one suspending call was started. Any other
     * value leads to `Logger.fail` and a `null` return.
     */
    @JvmField
    var label: Int = 0

    /**
     * Returns a new task with the same view model and index, so each launch keeps its own `label`;
     * the scope value is ignored. Any index outside 0–7 becomes 8; for example, index 12 yields a
     * task that runs the `SyncEvents` job.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val parent = completion as Continuation<Any?>
        return when (index) {
            0 -> StartSyncTask(viewModel, parent, 0)
            1 -> StartSyncTask(viewModel, parent, 1)
            2 -> StartSyncTask(viewModel, parent, 2)
            3 -> StartSyncTask(viewModel, parent, 3)
            4 -> StartSyncTask(viewModel, parent, 4)
            5 -> StartSyncTask(viewModel, parent, 5)
            6 -> StartSyncTask(viewModel, parent, 6)
            7 -> StartSyncTask(viewModel, parent, 7)
            else -> StartSyncTask(viewModel, parent, 8)
        }
    }

    /**
     * For indices 0–4 the caller receives `Unit` if the job finished without suspending, or
     * `COROUTINE_SUSPENDED`. For 5 and above, the first step's result is discarded.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return when (index) {
            0, 1, 2, 3, 4 -> (create(scope, completion) as StartSyncTask).invokeSuspend(Result.success(Unit))
            else -> {
                // These jobs collect endless flows and never complete normally.
                (create(scope, completion) as StartSyncTask).invokeSuspend(Result.success(Unit))
                // Reporting suspension makes the caller wait for a resume through `completion`
                // rather than treating the job as done.
                COROUTINE_SUSPENDED
            }
        }
    }

    /**
     * `result` holds the outcome of the last suspended call. `throwOnFailure` rethrows its
     * exception into this job before any step runs.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (index) {
            0 -> {
                // Both labels enter the same loop, so after each resumed delay the deadline is
                // checked again. For example, with the deadline 2500 ms ahead, the job ticks at 0,
                // 1000 and 2000 ms and returns `Unit` at 3000 ms, after three ticks.
                if (label == 0 || label == 1) {
                    result.throwOnFailure()
                    // Ticks once a second until the deadline has passed.
                    do {
                        // The comparison is `<=`, so a deadline equal to the current time ends the
                        // job without a further tick.
                        if (viewModel.deadlineMillis.value.toLong() <= System.currentTimeMillis()) {
                            return Unit
                        }
                        viewModel.tickCountdown()
                        // `label` is set before the delay starts, so a resume lands in the
                        // accepted branch.
                        label = 1
                    } while ((suspend { delay(1000L) }).startCoroutineUninterceptedOrReturn(this) != COROUTINE_SUSPENDED)
                    return COROUTINE_SUSPENDED
                }
                Logger.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // On a resume with label 1 the delay is skipped and control falls straight through to
            // hiding the notice.
            1 -> {
                if (label != 0) {
                    if (label != 1) {
                        Logger.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    label = 1
                    if ((suspend { delay(1800L) }).startCoroutineUninterceptedOrReturn(this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                viewModel.noticeVisible.value = false
                return Unit
            }
            // The value returned by `reloadChats` is discarded and the job completes with `Unit`.
            2 -> {
                if (label != 0) {
                    if (label != 1) {
                        Logger.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val model = viewModel
                    label = 1
                    if ((suspend { model.reloadChats() }).startCoroutineUninterceptedOrReturn(this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            3 -> {
                if (label != 0) {
                    if (label != 1) {
                        Logger.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val model = viewModel
                    label = 1
                    // The sync is called on `ChatViewModel` itself, with the captured model passed
                    // in as an argument.
                    if ((suspend { ChatViewModel.syncChats(model) }).startCoroutineUninterceptedOrReturn(this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            4 -> {
                if (label != 0) {
                    if (label != 1) {
                        Logger.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    label = 1
                    if ((suspend { delay(350L) }).startCoroutineUninterceptedOrReturn(this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // `isSettling` is cleared first, so `applySettledState` runs with it already
                // false.
                viewModel.isSettling = false
                viewModel.applySettledState()
                return Unit
            }
            5 -> {
                if (label != 0) {
                    if (label != 1) {
                        Logger.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // `collect` only returns if the flow ends, and in that case
                    // `NothingValues.unreachable()` is reached.
                    val events = ChatEvents.messageEvents
                    val collector = ChatEventCollector(viewModel, 1)
                    label = 1
                    if ((suspend { events.flow.collect(collector) }).startCoroutineUninterceptedOrReturn(this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                NothingValues.unreachable()
                return null
            }
            6 -> {
                if (label != 0) {
                    if (label != 1) {
                        Logger.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val events = ChatEvents.statusEvents
                    val collector = ChatEventCollector(viewModel, 2)
                    label = 1
                    if ((suspend { events.flow.collect(collector) }).startCoroutineUninterceptedOrReturn(this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                NothingValues.unreachable()
                return null
            }
            7 -> {
                if (label != 0) {
                    if (label != 1) {
                        Logger.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val events = ContactEvents.events
                    val collector = ChatEventCollector(viewModel, 3)
                    label = 1
                    if ((suspend { events.flow.collect(collector) }).startCoroutineUninterceptedOrReturn(this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                NothingValues.unreachable()
                return null
            }
            else -> {
                // Unlike 5–7, this branch reports `COROUTINE_SUSPENDED` after the first step even
                // if `collect` returned at once. A resume with label 1 rethrows or reaches
                // `unreachable`, and a bad label logs and returns `null`.
                var outcome: Any? = null
                if (label != 0) {
                    if (label != 1) {
                        Logger.fail("call to 'resume' before 'invoke' with coroutine")
                    } else {
                        result.throwOnFailure()
                        NothingValues.unreachable()
                    }
                } else {
                    result.throwOnFailure()
                    val events = SyncEvents.events
                    val collector = ChatEventCollector(viewModel, 4)
                    label = 1
                    (suspend { events.flow.collect(collector) }).startCoroutineUninterceptedOrReturn(this)
                    outcome = COROUTINE_SUSPENDED
                }
                return outcome
            }
        }
    }
}
