package zion.internal;

import kotlinx.coroutines.Job;

/** Holds the job of the running seconds countdown so it can be replaced or cancelled. */
public final class JobHolder {
    public Job job;
}
