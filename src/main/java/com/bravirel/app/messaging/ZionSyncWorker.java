package com.bravirel.app.messaging;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import zion.internal.ZionSessionManager;

/**
 * Periodic WorkManager job of the FCM mode: each run starts the session's background sync. launch
 * schedules it once under its class name, at WorkManager's shortest period, and keeps a job already
 * scheduled.
 */
public final class ZionSyncWorker extends Worker {
    public ZionSyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void launch(Context context) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ZionSyncWorker.class, PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS).build();
        WorkManager.getInstance(context.getApplicationContext()).enqueueUniquePeriodicWork(ZionSyncWorker.class.getName(), ExistingPeriodicWorkPolicy.KEEP, request);
    }

    @Override
    public Result doWork() {
        ZionSessionManager.startBackgroundWork(getApplicationContext());
        return Result.success();
    }
}
