package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionContact
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactSyncJob(
    private val context: Context,
    private val query: String,
    private val lookups: ArrayList<*>,
    private val jobKind: Int
) : suspend (CoroutineScope) -> Any? {
    /** The form GroupCreateLambda builds: its continuation slot, then the kind. */
    constructor(context: Context, query: String, lookups: ArrayList<*>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?, jobKind: Int) :
        this(context, query, lookups, jobKind)

    /** Run as a block (FaucetProof.runOn, GroupCreateLambda): the job's result. */
    override suspend fun invoke(scope: CoroutineScope): Any? = run()

    suspend fun run(): Any? {
        // Both branches run their block on Dispatchers.IO and return its result. Kind 0 adds the
        // contacts to the group (PairedContactSender), any other kind creates the group with them.
        return if (jobKind == 0) {
            withContext(
                Dispatchers.IO,
                { PairedContactSender(context, query, lookups as ArrayList<ZionContact>).send() }
            )
        } else {
            withContext(
                Dispatchers.IO,
                ZionTaskContinuation(context, query, lookups, null, 6) as suspend CoroutineScope.() -> Any?
            )
        }
    }
}
