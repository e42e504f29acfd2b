/*
 * Presents a read-only, random-access window onto another list without copying it. Mode 0 is built
 * with a range and reads backing element offset + index after checking the index against the slice
 * size. Mode 1 wraps any List, keeps offset and size at their initial values and leaves subList to
 * the base class.
 */
package zion.internal;

import java.util.List;
import java.util.RandomAccess;

public final class ListSlice extends ReadOnlyList implements RandomAccess {
   public final List backing;
   public int offset;
   public int size;
   public final int mode;

   public ListSlice(ReadOnlyList backing, int fromIndex, int toIndex) {
      super(0);
      this.mode = 0;
      this.backing = backing;
      this.offset = fromIndex;
      ReadOnlyListCompanion companion = ReadOnlyList.Companion;
      int backingSize = backing.size();
      companion.getClass();
      // The range is checked against the backing size before size is stored. For example, from 2
      // to 5 over a 10-element list gives offset 2 and size 3, so get(0) reads backing element 2.
      ReadOnlyListCompanion.checkRange(fromIndex, toIndex, backingSize);
      this.size = toIndex - fromIndex;
   }

   public ListSlice(List backing) {
      super(0);
      this.mode = 1;
      this.backing = backing;
   }

   @Override
   public final Object get(int index) {
      int currentMode = this.mode;
      List list = this.backing;
      Object element;
      switch (currentMode) {
         case 0:
            ReadOnlyListCompanion companion = ReadOnlyList.Companion;
            int currentSize = this.size;
            companion.getClass();
            // Indexes are checked against the slice size rather than the backing list's size.
            ReadOnlyListCompanion.checkElementIndex(index, currentSize);
            element = ((ReadOnlyList)list).get(this.offset + index);
            break;
         default:
            ReadOnlyListCompanion other = ReadOnlyList.Companion;
            int otherSize = this.size;
            other.getClass();
            ReadOnlyListCompanion.checkElementIndex(index, otherSize);
            element = list.get(this.offset + index);
            break;
      }

      return element;
   }

   @Override
   public final int getSize() {
      int currentMode = this.mode;
      int result;
      switch (currentMode) {
         case 0:
            result = this.size;
            break;
         default:
            result = this.size;
      }

      return result;
   }

   @Override
   public List subList(int fromIndex, int toIndex) {
      switch (this.mode) {
         case 0:
            ReadOnlyListCompanion companion = ReadOnlyList.Companion;
            int currentSize = this.size;
            companion.getClass();
            ReadOnlyListCompanion.checkRange(fromIndex, toIndex, currentSize);
            ReadOnlyList list = (ReadOnlyList)this.backing;
            int start = this.offset;
            // Nested slices point at the same backing list with shifted bounds. For example,
            // subList(1, 3) on a slice at offset 2 covers backing indexes 3 up to 5, exclusive.
            int from = fromIndex + start;
            toIndex += start;
            return new ListSlice(list, from, toIndex);
         default:
            return super.subList(fromIndex, toIndex);
      }
   }
}
