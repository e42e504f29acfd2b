package zion.internal;

import androidx.compose.runtime.snapshots.ObserverHandle;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserver;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserverKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Handle whose dispose unregisters an observer. kind 0 holds a two-argument function, 1 a
 * one-argument function, and any other value a SnapshotObserver.
 */
public final class SnapshotObserverHandle implements ObserverHandle {
  public final Object observer;
  public final int kind;

  public SnapshotObserverHandle(Object value, int kind) {
    this.kind = kind;
    observer = value;
  }

  @Override
  public final void dispose() {
    int kind = this.kind;
    Object observer = this.observer;
    switch (kind) {
      case 0:
        ((Snapshot.Companion) null).a((Function2) observer);
        return;
      case 1:
        ((Snapshot.Companion) null).b((Function1) observer);
        return;
      default:
        SnapshotObserverKt.a((SnapshotObserver) observer);
        return;
    }
  }
}
