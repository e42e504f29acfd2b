/*
 * Wraps a view in a FrameLayout built from that view's own context and keeps it typed as a
 * CollapsibleActionView.
 */
package zion.internal;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class CollapsibleActionLayout extends FrameLayout implements ActionViewHolder {
   public final CollapsibleActionView actionView;

   public CollapsibleActionLayout(View view) {
      super(view.getContext());
      // The cast throws ClassCastException before addView runs if the view does not implement
      // CollapsibleActionView.
      this.actionView = (CollapsibleActionView) view;
      this.addView(view);
   }
}
