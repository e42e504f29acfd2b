/*
 * Shared base for popup menus shown as lists: it sizes the popup from its items and routes item
 * clicks to the menu. Anchor, gravity, offsets, icons, modality, menu and dismiss listener are
 * left to subclasses. The playback-related methods it implements report false or do nothing.
 */
package zion.internal;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class PopupMenuBase implements DismissibleDialog, PlaybackController, AdapterView.OnItemClickListener {
    public Rect bounds;

    /**
     * Returns the widest measured item width, capped at availableWidth, or 0 for an empty adapter.
     * Example: widths 120 then 300 with availableWidth 250 return 250 at the second item without
     * measuring the rest.
     */
    public static int measureMaxItemWidth(ListAdapter adapter, Context context, int availableWidth) {
        View itemView = null;
        FrameLayout frameLayout = null;
        int itemType = 0;
        int measuredMax = 0;
        // Mode 0 is MeasureSpec.UNSPECIFIED, so each item reports its natural width, unconstrained
        // by the popup.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            int typeNow = adapter.getItemViewType(i);
            // A recycled view is reused only for items of the same view type; a change of type
            // discards it so the adapter inflates a fresh one.
            if (typeNow != itemType) {
                itemType = typeNow;
                itemView = null;
            }
            // One parent, created lazily on the first item, serves every item.
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            }
            itemView = adapter.getView(i, itemView, frameLayout);
            itemView.measure(measureSpec, unspecifiedSpec);
            int measureSize = itemView.getMeasuredWidth();
            if (measureSize >= availableWidth) {
                return availableWidth;
            }
            if (measureSize > measuredMax) {
                measuredMax = measureSize;
            }
        }
        return measuredMax;
    }

    @Override
    public final boolean canHandle(MediaItemInfo mediaItemInfo) {
        return false;
    }

    @Override
    public final boolean canSeek(MediaItemInfo mediaItemInfo) {
        return false;
    }

    @Override
    public final void initialize(Context context, ListItem2 listItem2) {
    }

    public abstract void setAnchorView(View view);

    public abstract void setDropDownGravity(int gravity);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setMenu(ListItem2 menu);

    public abstract void setModal(boolean modal);

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
        (listAdapter instanceof HeaderViewListAdapter ? (MenuAdapterWrapper) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() : (MenuAdapterWrapper) listAdapter).menuBuilder.performItemAction((MenuItem) listAdapter.getItem(position), this, (this instanceof MenuPopupWindow ? 4 : 0));
    }

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setVerticalOffset(int offset);
}
