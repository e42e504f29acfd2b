package zion.internal;

public final class RunnableTask extends DelayedTask {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable, long j, boolean z) {
        super(j, z);
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Task[");
        Runnable runnable = this.runnable;
        return StringBuilderUtils.appendAndBuild(builder.append(runnable.getClass().getSimpleName()).append('@')
                .append(Assertions.identityHash(runnable)).append(", ").append(this.delayMs).append(", "),
                this.periodic ? "Blocking" : "Non-blocking", ']');
    }
}
