package zion.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class PendingSlots {
   public int count;
   public final CoroutineContext owner;
   public final Object[] values;
   public final ThreadContextElement[] entries;

   /**
    * values and entries are parallel arrays, and both have exactly size slots.
    */
   public PendingSlots(int size, CoroutineContext owner) {
      this.owner = owner;
      this.values = new Object[size];
      this.entries = new ThreadContextElement[size];
   }
}
