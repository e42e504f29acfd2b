/*
 * Immutable bundle of collaborators for the datatransport runtime: an executor, a backend
 * registry, a work scheduler, an event store and a synchronization guard. It also carries one
 * shared static logger.
 */
package zion.internal;

import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class ExecutionConfig {
    /**
     * Named after TransportRuntime rather than this class, so records go to TransportRuntime's logger.
     */
    public static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

    /**
     * Each field's role follows from its declared type, not its name: apiConfig is the backend
     * registry, cacheStore the work scheduler, requestQueue the event store and responseQueue the
     * synchronization guard.
     */
    public final BackendRegistry apiConfig;
    public final WorkScheduler cacheStore;
    public final Executor executor;
    public final EventStore requestQueue;
    public final SynchronizationGuard responseQueue;

    /**
     * The parameters take a different order from the field declarations, with the executor first.
     */
    public ExecutionConfig(Executor executor, BackendRegistry apiConfig, WorkScheduler cacheStore,
                           EventStore requestQueue, SynchronizationGuard responseQueue) {
        this.executor = executor;
        this.apiConfig = apiConfig;
        this.cacheStore = cacheStore;
        this.requestQueue = requestQueue;
        this.responseQueue = responseQueue;
    }
}
