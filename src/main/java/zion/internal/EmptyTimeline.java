package zion.internal;

/**
 * Timeline with no windows or periods. Every index-based lookup throws IndexOutOfBoundsException,
 * and a period uid lookup returns -1.
 */
public final class EmptyTimeline extends CallbackResult {
   @Override
   public final int getWindowCount() {
      return 0;
   }

   @Override
   public final int indexOfPeriod(Object uid) {
      return -1;
   }

   @Override
   public final TimelinePeriod getPeriod(int index, TimelinePeriod period, boolean setIds) {
      throw new IndexOutOfBoundsException();
   }

   @Override
   public final Object getUidOfPeriod(int index) {
      throw new IndexOutOfBoundsException();
   }

   @Override
   public final TimelineWindow getWindow(int index, TimelineWindow window, long defaultPositionProjectionUs) {
      throw new IndexOutOfBoundsException();
   }

   @Override
   public final int getPeriodCount() {
      return 0;
   }
}
