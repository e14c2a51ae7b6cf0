package com.bridenor.islamicdua.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

/**
 * Takes WakeUPService's place on Android 12 and above (MainActivity and WakeUPService enqueue it
 * there): it re-arms the prayer alarms through the service's own azan_time_onstart, then keeps
 * itself running every 15 minutes, WorkManager's shortest period, as the service's timer does.
 */
public class BackupWorker extends Worker {

    private static final String TAG = "BackupWorker";

    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        new WakeUPService().azan_time_onstart(context);
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("BACKUP_WORKER_PERIODIC", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(BackupWorker.class, 15, TimeUnit.MINUTES).addTag("BACKUP_WORKER_TAG").build());
        return Result.success();
    }
}
