package zion.internal;

/**
 * A batch of log requests, sent as one "logRequest" field.
 */
public abstract class LogRequestBatch {
}
