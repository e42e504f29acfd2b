package zion.internal

import android.content.Context
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactSyncJob(
    private val context: Context,
    private val query: String,
    private val lookups: ArrayList<*>,
    private val jobKind: Int
) {
    suspend fun run(): Any? {
        // Both branches run their block on Dispatchers.IO and return its result. Kind 0 lists
        // contacts, and any other kind uses PairedContactSender.
        return if (jobKind == 0) {
            withContext(
                Dispatchers.IO,
                ContactListTask(context, query, lookups, null)
            )
        } else {
            withContext(
                Dispatchers.IO,
                PairedContactSender(context, query, lookups, null, 6)
            )
        }
    }
}
