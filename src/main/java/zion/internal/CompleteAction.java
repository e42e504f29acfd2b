package zion.internal;

import java.util.concurrent.Executor;

/** Executor chosen by kind: 0 posts to the main thread through MainThreadDispatcher, any other kind runs the task at once on the calling thread. */
public final class CompleteAction implements Executor {
    public final int kind;

    public CompleteAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                MainThreadDispatcher.getInstance().postToMainThread(runnable);
                return;
            default:
                runnable.run();
        }
    }
}
