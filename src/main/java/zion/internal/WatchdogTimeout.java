package zion.internal;

import java.io.IOException;

import okio.AsyncTimeout;

/** An okio AsyncTimeout (watched by okio's watchdog thread) whose timeout exception can be built by callers. */
public class WatchdogTimeout extends AsyncTimeout {
    /** Returns the exception for a fired timeout, with cause attached when given. */
    @Override
    public IOException newTimeoutException(IOException cause) {
        return super.newTimeoutException(cause);
    }
}
