package zion.internal;

import android.os.AsyncTask;

import androidx.core.app.JobIntentService;

/**
 * Drains the service's queue on a background thread until dequeueWork returns null.
 */
public final class JobWorkTask extends AsyncTask {
    public final JobIntentService service;

    public JobWorkTask(JobIntentService jobIntentService) {
        this.service = jobIntentService;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        while (true) {
            JobIntentService jobIntentService = this.service;
            WorkItem dequeueWork = jobIntentService.dequeueWork();
            if (dequeueWork == null) {
                return null;
            }
            jobIntentService.onHandleWork(dequeueWork.getIntent());
            // An item is completed only after onHandleWork returns for it.
            dequeueWork.complete();
        }
    }

    /**
     * Cancellation and normal finish both report processorFinished.
     */
    @Override
    public final void onCancelled(Object obj) {
        this.service.processorFinished();
    }

    @Override
    public final void onPostExecute(Object obj) {
        this.service.processorFinished();
    }
}
