/*
 * Stores primitive longs in a growable array, where size counts the used slots and data may hold
 * spare capacity beyond them. add grows the array when needed, while equals, hashCode and toString
 * look only at the first size slots.
 */
package zion.internal;

import java.util.Arrays;
import kotlin.ranges.IntRange;

public final class LongList {
   public long[] data;
   public int size;

   public LongList(int capacity) {
      // Capacity 0 starts from the shared LongArrayHolder.EMPTY array, which the first add
      // replaces with a new one.
      this.data = capacity == 0 ? LongArrayHolder.EMPTY : new long[capacity];
   }

   public final void add(long value) {
      int pos = this.size + 1;
      long[] d = this.data;
      if (d.length < pos) {
         // The array grows to the larger of the needed size and 1.5 times its length: a full
         // 4-slot array becomes 6 slots, and an empty one becomes 1 slot.
         d = Arrays.copyOf(this.data, Math.max(pos, d.length * 3 / 2));
         this.data = d;
      }

      d[this.size] = value;
      this.size++;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof LongList) {
         LongList o = (LongList)other;
         if (o.size != this.size) {
            return false;
         } else {
            long[] a = this.data;
            long[] b = o.data;
            // Only indices 0 to size-1 are compared, so differing spare capacity does not matter,
            // and two empty lists are equal.
            IntRange range = ArrayRanges.indices(0, this.size);
            int step = range.getFirst();
            int last = range.getLast();
            if (step <= last) {
               while (a[step] == b[step]) {
                  if (step == last) {
                     return true;
                  }

                  step++;
               }

               return false;
            } else {
               return true;
            }
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      long[] d = this.data;
      int o = this.size;
      int result = 0;

      for (int i = 0; i < o; i++) {
         // Sums each element's hash times 31, so the same values in any order give the same hash.
         result += Long.hashCode(d[i]) * 31;
      }

      return result;
   }

   @Override
   public final String toString() {
      // Elements 1 and 2 print as "[1, 2]", and an empty list prints as "[]".
      StringBuilder builder = new StringBuilder();
      builder.append((CharSequence)"[");
      long[] d = this.data;
      int count = this.size;
      int i = 0;

      while (true) {
         if (i < count) {
            long value = d[i];
            if (i == -1) {
               builder.append((CharSequence)"...");
            } else {
               if (i != 0) {
                  builder.append((CharSequence)", ");
               }

               builder.append(value);
               i++;
               continue;
            }
         } else {
            builder.append((CharSequence)"]");
         }

         return builder.toString();
      }
   }
}
