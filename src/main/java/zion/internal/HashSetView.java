package zion.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * set and mutableSet are the same instance, so reads and writes always see each other's changes.
 */
public final class HashSetView implements MutableSetMarker, Set, ve1 {
   public final OpenHashSet set;
   public final OpenHashSet mutableSet;

   public HashSetView(OpenHashSet set) {
      this.set = set;
      this.mutableSet = set;
   }

   @Override
   public final boolean add(Object element) {
      return this.mutableSet.addElement(element);
   }

   @Override
   public final boolean addAll(Collection elements) {
      OpenHashSet target = this.mutableSet;
      // Returns true only if the size changed.
      int previousSize = target.size;

      for (Object element : elements) {
         int index = target.findInsertIndex(element);
         target.elements[index] = element;
         long[] nodes = target.nodes;
         int tail = target.tail;
         // append the node after the current tail
         nodes[index] = tail & 0x7fffffffL | 0x3fffffff80000000L;
         // A tail of Integer.MAX_VALUE means the list is empty, so only head is set.
         if (tail != Integer.MAX_VALUE) {
            nodes[tail] = (index & 0x7fffffffL) << 31 | nodes[tail] & 0xc00000007fffffffL;
         }

         target.tail = index;
         if (target.head == Integer.MAX_VALUE) {
            target.head = index;
         }
      }

      return previousSize != target.size;
   }

   @Override
   public final void clear() {
      this.mutableSet.clearElements();
   }

   @Override
   public final boolean contains(Object element) {
      return this.set.containsElement(element);
   }

   @Override
   public final boolean containsAll(Collection elements) {
      for (Object element : elements) {
         if (!this.set.containsElement(element)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other != null) {
            Class otherClass = other.getClass();
            if (HashSetView.class == otherClass) {
               return AppConfig.areEqual(this.set, ((HashSetView)other).set);
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return this.set.hashCode();
   }

   @Override
   public final boolean isEmpty() {
      return this.set.size == 0;
   }

   @Override
   public final Iterator iterator() {
      return new SetViewIterator(this);
   }

   @Override
   public final boolean remove(Object element) {
      return this.mutableSet.removeElement(element);
   }

   @Override
   public final boolean removeAll(Collection elements) {
      OpenHashSet target = this.mutableSet;
      int previousSize = target.size;
      Iterator iterator = elements.iterator();

      outer:
      while (iterator.hasNext()) {
         Object element = iterator.next();
         // This hash must match the one used when elements were stored, or lookups miss. The low 7
         // bits form the tag and the rest chooses the start slot.
         int hash = (element != null ? element.hashCode() : 0) * -862048943;
         hash ^= hash << 16;
         int lowBits = hash & 0x7f;
         int mask = target.capacity;
         // capacity is used as a mask, so it must be one less than a power of two.
         int probeOffset = hash >>> 7 & mask;
         int probeStep = 0;

         // open-addressing probe over groups of eight metadata bytes
         while (true) {
            long[] metadata = target.metadata;
            int slot = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            long low = metadata[slot] >>> shift;
            // Reads 8 bytes starting at probeOffset across two longs. When shift is 0 the second
            // term is masked to zero, because a Java shift by 64 would leave it unchanged.
            long group = metadata[slot + 1] << 64 - shift & -(long) shift >> 63 | low;
            long matches = lowBits * 72340172838076673L ^ group;
            // Sets the high bit of each byte equal to lowBits. This can give false positives, so
            // the element is compared below.
            matches = ~matches & matches - 72340172838076673L & 0x8080808080808080L;

            while (true) {
               int index;
               if (matches != 0L) {
                  index = (Long.numberOfTrailingZeros(matches) >> 3) + probeOffset & mask;
                  if (!AppConfig.areEqual(target.elements[index], element)) {
                     matches &= matches - 1L;
                     continue;
                  }
               } else {
                  // Probing stops at the first group holding an empty marker. Otherwise the offset
                  // advances by 8, then 16, 24 and so on.
                  if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
                     probeStep += 8;
                     probeOffset = probeOffset + probeStep & mask;
                     break;
                  }

                  index = -1;
               }

               if (index >= 0) {
                  target.removeElementAt(index);
               }

               continue outer;
            }
         }
      }

      // Returns true only if at least one element was removed.
      return previousSize != target.size;
   }

   @Override
   public final boolean retainAll(Collection elements) {
      return this.mutableSet.retainElements(elements);
   }

   @Override
   public final int size() {
      return this.set.size;
   }

   @Override
   public final Object[] toArray(Object[] array) {
      return AppConfig.collectionToTypedArray(this, array);
   }

   @Override
   public final String toString() {
      return this.set.toString();
   }

   @Override
   public final Object[] toArray() {
      return AppConfig.collectionToArray(this);
   }
}
