/*
 * Exposes a MutableObjectVector as a java.util.List. Positional inserts, lastIndexOf, retainAll
 * and set read and write the vector's content array and size fields directly; the other operations
 * delegate to the vector's own methods. Positional reads and writes are checked against size()
 * before the array is touched. Iterators and subLists receive this wrapper itself.
 */
package zion.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ListWrapper implements List, DecoderSource {
   public final MutableObjectVector backing;

   public ListWrapper(MutableObjectVector backing) {
      this.backing = backing;
   }

   @Override
   public final void add(int index, Object element) {
      MutableObjectVector list = this.backing;
      if (index >= 0) {
         int size = list.size;
         if (index <= size) {
            size++;
            Object[] content = list.content;
            if (content.length < size) {
               list.resizeStorage(size, content);
            }
            Object[] storage = list.content;
            int oldSize = list.size;
            // Shifts the tail one slot right before writing; for example, size 3 and index 1 moves
            // elements 1..2 to 2..3, while an append needs no shift.
            if (index != oldSize) {
               ByteArrays.copyInto(storage, storage, index + 1, index, oldSize);
            }
            storage[index] = element;
            // size is incremented only after the slot is filled.
            list.size++;
            return;
         }
      }
      list.throwInsertIndexOutOfBounds(index);
      throw null;
   }

   @Override
   public final boolean add(Object element) {
      this.backing.add(element);
      return true;
   }

   @Override
   public final boolean addAll(int index, Collection collection) {
      collection.getClass();
      MutableObjectVector list = this.backing;
      // The range check runs before the empty test, so an empty collection at a bad index still
      // throws.
      if (index < 0 || index > list.size) {
         list.throwInsertIndexOutOfBounds(index);
         throw null;
      }
      boolean empty = collection.isEmpty();
      int position = 0;
      if (empty) {
         return false;
      }
      int size = list.size;
      int newSize = collection.size() + size;
      Object[] content = list.content;
      if (content.length < newSize) {
         list.resizeStorage(newSize, content);
      }
      Object[] storage = list.content;
      if (index != list.size) {
         // Opens a gap the size of the collection; for example, inserting two elements into size 4
         // at index 1 moves elements 1..3 to 3..5.
         ByteArrays.copyInto(storage, storage, collection.size() + index, index, list.size);
      }
      for (Object element : collection) {
         int next = position + 1;
         // A negative position means the int counter has overflowed.
         if (position < 0) {
            CoroutineUtils.throwIndexOverflow();
            throw null;
         }
         storage[position + index] = element;
         position = next;
      }
      int oldSize = list.size;
      // size is raised only after all new elements are written.
      list.size = collection.size() + oldSize;
      return true;
   }

   @Override
   public final boolean addAll(Collection collection) {
      collection.getClass();
      MutableObjectVector list = this.backing;
      int size = list.size;
      for (Object element : collection) {
         list.add(element);
      }
      // Reports a change by comparing sizes, so the result is true exactly when at least one
      // element was added.
      return size != list.size;
   }

   @Override
   public final void clear() {
      this.backing.clear();
   }

   @Override
   public final boolean contains(Object element) {
      return this.backing.indexOf(element) >= 0;
   }

   @Override
   public final boolean containsAll(Collection collection) {
      collection.getClass();
      for (Object element : collection) {
         if (this.backing.indexOf(element) >= 0) {
            continue;
         }
         return false;
      }
      return true;
   }

   @Override
   public final Object get(int index) {
      ListIndexChecks.checkIndex(index, this);
      return this.backing.get(index);
   }

   @Override
   public final int indexOf(Object element) {
      return this.backing.indexOf(element);
   }

   @Override
   public final boolean isEmpty() {
      return this.backing.isEmpty();
   }

   @Override
   public final Iterator iterator() {
      return new ListWrapperIterator(this, 0);
   }

   @Override
   public final int lastIndexOf(Object element) {
      ObjectVector list = this.backing;
      Object[] content = list.content;
      int index = list.size;
      // Scans from the last index downward, matching null by identity and anything else by
      // element.equals. The highest matching index wins, and -1 means no match.
      if (element == null) {
         index--;
         for (; -1 < index; index--) {
            if (content[index] == null) {
               return index;
            }
         }
      } else {
         index--;
         for (; -1 < index; index--) {
            if (element.equals(content[index])) {
               return index;
            }
         }
      }
      return -1;
   }

   @Override
   public final ListIterator listIterator() {
      return new ListWrapperIterator(this, 0);
   }

   @Override
   public final ListIterator listIterator(int index) {
      return new ListWrapperIterator(this, index);
   }

   @Override
   public final Object remove(int index) {
      ListIndexChecks.checkIndex(index, this);
      return this.backing.removeAt(index);
   }

   @Override
   public final boolean remove(Object element) {
      return this.backing.remove(element);
   }

   @Override
   public final boolean removeAll(Collection collection) {
      collection.getClass();
      MutableObjectVector list = this.backing;
      int size = list.size;
      for (Object element : collection) {
         // Calls remove once per element of the argument; the result compares the sizes before and
         // after.
         list.remove(element);
      }
      return size != list.size;
   }

   @Override
   public final boolean retainAll(Collection collection) {
      collection.getClass();
      MutableObjectVector list = this.backing;
      int size = list.size;
      Object[] content = list.content;
      // Walking backwards lets removeAt shift later elements without skipping any index not yet
      // visited.
      for (int index = size - 1; -1 < index; index--) {
         if (!collection.contains(content[index])) {
            list.removeAt(index);
         }
      }
      return size != list.size;
   }

   @Override
   public final Object set(int index, Object element) {
      ListIndexChecks.checkIndex(index, this);
      ObjectVector list = this.backing;
      // A second bounds check against the vector itself; the old element is returned after it is
      // overwritten.
      if (index < 0 || index >= list.size) {
         list.throwIndexOutOfBounds(index);
         throw null;
      }
      Object[] content = list.content;
      Object previous = content[index];
      content[index] = element;
      return previous;
   }

   @Override
   public final int size() {
      return this.backing.size;
   }

   @Override
   public final List subList(int fromIndex, int toIndex) {
      ListIndexChecks.checkSubIndex(fromIndex, toIndex, this);
      return new ListWrapperSubList(this, fromIndex, toIndex);
   }

   @Override
   public final Object[] toArray() {
      return CoroutineUtils.collectionToArray(this);
   }

   @Override
   public final Object[] toArray(Object[] array) {
      array.getClass();
      return CoroutineUtils.collectionToArrayInto(this, array);
   }
}
