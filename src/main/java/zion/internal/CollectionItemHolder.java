package zion.internal;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The info is stored as Object, so readers must cast it back to CollectionItemInfo.
 */
public final class CollectionItemHolder {
    public final Object mInfo;

    public CollectionItemHolder(AccessibilityNodeInfo.CollectionItemInfo info) {
        this.mInfo = info;
    }
}
