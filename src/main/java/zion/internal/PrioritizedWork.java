/*
 * Orders work items so those without flag 4 come before those with it, then by ascending timeUs,
 * then by ascending number as a tie-breaker.
 */
package zion.internal;

public final class PrioritizedWork extends PriorityBase implements Comparable {
   public long number;

   public PrioritizedWork(int flags) {
      super(flags);
   }

   @Override
   public final int compareTo(Object other) {
      PrioritizedWork work = (PrioritizedWork) other;
      if (this.hasFlag(4) == work.hasFlag(4)) {
         // Only the sign of the difference is returned, so results are always -1, 0 or 1; for
         // example timeUs 5 against 9 gives diff -4 and result -1.
         long diff = this.timeUs - work.timeUs;
         if (diff != 0L) {
            int result = 1;
            if (diff <= 0L) {
               result = -1;
            }

            return result;
         } else {
            diff = this.number - work.number;
            if (diff != 0L) {
               return diff > 0L ? 1 : -1;
            } else {
               return 0;
            }
         }
      } else {
         int result;
         // The flags differ here, so the item carrying flag 4 sorts after the other.
         if (this.hasFlag(4)) {
            result = 1;
         } else {
            result = -1;
         }

         return result;
      }
   }
}
