package zion.internal;

public final class PendingSlots {
   public int count;
   public final Job2 owner;
   public final Object[] values;
   public final SlotEntry[] entries;

   /**
    * values and entries are parallel arrays, and both have exactly size slots.
    */
   public PendingSlots(int size, Job2 owner) {
      this.owner = owner;
      this.values = new Object[size];
      this.entries = new SlotEntry[size];
   }
}
