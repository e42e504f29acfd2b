/*
 * Describes a media timeline with no windows and no periods, so no index is ever valid.
 */
package zion.internal;

import androidx.media3.common.Timeline;
import androidx.media3.common.Timeline.Period;
import androidx.media3.common.Timeline.Window;

public final class EmptyTimeline extends Timeline {
   @Override
   public final int getWindowCount() {
      return 0;
   }

   @Override
   public final int getIndexOfPeriod(Object uid) {
      // No uid maps to a period, so -1 is returned for any value, including null.
      return -1;
   }

   @Override
   public final Period getPeriod(int index, Period period, boolean setIds) {
      // With zero periods and zero windows, every lookup by index throws
      // IndexOutOfBoundsException.
      throw new IndexOutOfBoundsException();
   }

   @Override
   public final Object getUidOfPeriod(int index) {
      throw new IndexOutOfBoundsException();
   }

   @Override
   public final Window getWindow(int index, Window window, long defaultPositionProjectionUs) {
      throw new IndexOutOfBoundsException();
   }

   @Override
   public final int getPeriodCount() {
      return 0;
   }
}
