package zion.internal

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** The parent job of the background sync work (startBackgroundSyncWork); one failed start leaves the others running. */
object BackgroundSyncScope {
    val job: Job = SupervisorJob()
}
