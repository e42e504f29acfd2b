package zion.internal;

/**
 * This updater is built on locks. Every CAS synchronizes on the future itself, so all writers of
 * these fields must use the same monitor.
 */
public final class FutureStateUpdater extends LogUtils {
    @Override
    public void setNext(final WaiterNode node, final WaiterNode next) {
        node.next = next;
    }

    @Override
    public void setThread(final WaiterNode node, final Thread thread) {
        node.thread = thread;
    }

    @Override
    public boolean casListeners(
            final FutureHolder future, final ListenerNode expect, final ListenerNode update) {
        synchronized (future) {
            if (future.listeners != expect) return false;
            future.listeners = update;
            return true;
        }
    }

    @Override
    public boolean casWaiters(
            final FutureHolder future, final WaiterNode expect, final WaiterNode update) {
        synchronized (future) {
            if (future.waiters != expect) return false;
            future.waiters = update;
            return true;
        }
    }

    @Override
    public boolean casValue(final FutureHolder future, final Object expect, final Object update) {
        synchronized (future) {
            if (future.value != expect) return false;
            future.value = update;
            return true;
        }
    }
}
