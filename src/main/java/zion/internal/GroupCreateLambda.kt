/*
 * Runs a group operation for a ChatViewModel as a suspend body, with the path picked by variant.
 * Both paths build a ContactSyncJob from the context, group key and members, and run it on the IO
 * dispatcher through FaucetProof.runOn. Variant 0 passes 0 as the job's last argument, and other
 * variants pass 1. For variant 0 the job's Boolean result either resets the session or posts an
 * error status. For other variants the job yields a ZionGroup, which a RainUpdateCoroutine then
 * handles on the main context, and any exception along the way becomes a status message.
 */
package zion.internal

import android.content.Context

import com.bravirel.app.R

import java.util.ArrayList
import kotlin.coroutines.Continuation
import zion.internal.CoroutineSingletons
import kotlinx.coroutines.CoroutineScope

class GroupCreateLambda : AbstractSuspendLambda, Function2<CoroutineScope, Continuation<Any?>, Any?> {
    val appContext: Context
    val groupKey: String
    val members: ArrayList<*>
    val viewModel: ChatViewModel
    val variant: Int
    var label: Int = 0

    constructor(chatViewModel: ChatViewModel, context: Context, groupKey: String, members: ArrayList<*>, continuation: Continuation<Any?>?, variant: Int) : super(2, continuation) {
        viewModel = chatViewModel
        this.appContext = context
        this.groupKey = groupKey
        this.members = members
        this.variant = variant
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return GroupCreateLambda(viewModel, appContext, groupKey, members, completion as Continuation<Any?>, variant) as Continuation<Unit>
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as GroupCreateLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        // A failed Result is mapped through ResultUtils.failure, and the throwOnFailure calls
        // below check the unwrapped value.
        var result: Any? = `$result`.getOrElse(ResultUtils::failure)
        if (variant == 0) {
            when (label) {
                0 -> {
                    ResultUtils.throwOnFailure(result)
                    val job = ContactSyncJob(appContext, groupKey, members, null, 0)
                    // Label 1 means the job has been started; on resume, result already holds the
                    // job's return value and the job is not run again.
                    label = 1
                    result = FaucetProof.runOn(IoDispatcher.instance, job, this)
                    if (result == suspended) {
                        return suspended
                    }
                }

                1 -> ResultUtils.throwOnFailure(result)

                else -> {
                    ErrorUtils.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // True resets the session. False shows the add-members error through setStatusMessage.
            if (result as Boolean) {
                viewModel.resetSession()
            } else {
                viewModel.setStatusMessage(viewModel.getLocalizedString(R.string.error_group_add_members_failed))
            }
            return Unit
        }
        // Checked outside the try, so an unknown resume point fails here instead of being caught
        // below and turned into a status message.
        if (label != 0 && label != 1 && label != 2) {
            ErrorUtils.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        try {
            when (label) {
                0 -> {
                    ResultUtils.throwOnFailure(result)
                    val job = ContactSyncJob(appContext, groupKey, members, null, 1)
                    // Marks the job as started, so a resume lands in branch 1 holding the job's
                    // ZionGroup.
                    label = 1
                    result = FaucetProof.runOn(IoDispatcher.instance, job, this)
                    if (result == suspended) {
                        return suspended
                    }
                }

                1 -> ResultUtils.throwOnFailure(result)

                else -> {
                    // Label 2 means the main-context update has already been issued, so a resume
                    // only checks for failure and finishes.
                    ResultUtils.throwOnFailure(result)
                    return Unit
                }
            }
            val group = result as ZionGroup
            val update = RainUpdateCoroutine(viewModel, group, null, 1)
            // Set before the update, so a resume after suspension takes the label-2 branch.
            label = 2
            if (FaucetProof.runOn(MainScope.main.context, update, this) == suspended) {
                return suspended
            }
        } catch (e: Exception) {
            // A null or blank message falls back to the localized create error. For example, an
            // exception whose message is " " shows error_group_create_failed.
            var message = e.message
            if (message != null) {
                if (StringUtils.isBlank(message)) {
                    message = viewModel.getLocalizedString(R.string.error_group_create_failed)
                }
            } else {
                message = viewModel.getLocalizedString(R.string.error_group_create_failed)
            }
            viewModel.setStatusMessage(message)
        }
        return Unit
    }
}
