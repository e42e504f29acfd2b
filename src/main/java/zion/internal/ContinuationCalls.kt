package zion.internal

import android.content.Context
import com.bravirel.app.messaging.ZionMessageService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The suspend calls of MessageServiceSyncLambda's state machine, in the continuation-passing form it
// writes them: each gives COROUTINE_SUSPENDED (and later resumes the continuation) or its result.

fun ZionSessionManager.awaitMessagingInit(context: Context, continuation: Continuation<Any?>): Any? =
    suspend { awaitMessagingInit(context) }.startCoroutineUninterceptedOrReturn(continuation)

fun ZionMessageService.runBackgroundSync(continuation: Continuation<Any?>): Any? =
    suspend { runBackgroundSync() }.startCoroutineUninterceptedOrReturn(continuation)
