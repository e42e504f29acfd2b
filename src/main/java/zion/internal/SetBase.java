/*
 * Gives set subclasses value-based equality and hashing. Two sets are equal when they have the
 * same size and this one contains every element of the other. The hash sums the element hashes,
 * with null counting as 0.
 */
package zion.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import kotlin.collections.AbstractCollection;

public abstract class SetBase extends AbstractCollection implements Set {
   public static final SetCompanion Companion = new SetCompanion();

      @Override
      public boolean equals(Object other) {
         if (other == this) {
            return true;
         } else if (!(other instanceof Set)) {
            return false;
         } else {
            SetCompanion companion = Companion;
            Set set = (Set)other;
            companion.getClass();
            // Comparing sizes first avoids a scan when they differ: {1, 2} against {1, 2, 3} fails
            // at once.
            return this.size() != set.size() ? false : this.containsAll((Collection)set);
         }
      }

      @Override
      public int hashCode() {
         SetCompanion companion = Companion;
         companion.getClass();
         Iterator iterator = this.iterator();
         int result = 0;

         while (iterator.hasNext()) {
            Object element = iterator.next();
            result += element != null ? element.hashCode() : 0;
         }

         return result;
      }
   }
