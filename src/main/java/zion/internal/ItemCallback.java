/*
 * Callback contract over MenuBuilder items: a check whether one is handled, and a change
 * notification that carries a recycled flag.
 */
package zion.internal;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ItemCallback {
   void onItemChanged(MenuBuilder citem, boolean recycled);

   boolean canHandle(MenuBuilder citem);
}
