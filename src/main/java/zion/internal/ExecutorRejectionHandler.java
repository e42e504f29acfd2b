package zion.internal;

import androidx.camera.core.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorRejectionHandler implements RejectedExecutionHandler {
    @Override // java.util.concurrent.RejectedExecutionHandler
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        // Logs the rejection the way CameraExecutor does, instead of throwing here.
        Logger.e("CameraExecutor", "A rejected execution occurred in CameraExecutor!");
    }
}
