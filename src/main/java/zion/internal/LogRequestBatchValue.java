package zion.internal;

import java.util.ArrayList;

/**
 * The value of a LogRequestBatch: its list of log requests.
 */
public final class LogRequestBatchValue extends LogRequestBatch {
    public final ArrayList logRequests;

    public LogRequestBatchValue(ArrayList logRequests) {
        if (logRequests == null) {
            throw new NullPointerException("Null logRequests");
        }
        this.logRequests = logRequests;
    }
}
