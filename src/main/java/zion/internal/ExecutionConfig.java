package zion.internal;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Holds the executor, the registry, the builder and the two callback queues. Every field is final
 * and assigned once in the constructor.
 */
public final class ExecutionConfig {
    /**
     * Named after AppLog rather than this class, so records go to AppLog's logger.
     */
    public static final Logger logger = Logger.getLogger(AppLog.class.getName());

    public final BackendRegistry apiConfig;
    public final KeysetTemplateBuilder cacheStore;
    public final Executor executor;
    public final CallbackQueue requestQueue;
    public final CallbackQueue responseQueue;

    public ExecutionConfig(Executor executor, BackendRegistry apiConfig, KeysetTemplateBuilder cacheStore,
                           CallbackQueue requestQueue, CallbackQueue responseQueue) {
        this.executor = executor;
        this.apiConfig = apiConfig;
        this.cacheStore = cacheStore;
        this.requestQueue = requestQueue;
        this.responseQueue = responseQueue;
    }
}
