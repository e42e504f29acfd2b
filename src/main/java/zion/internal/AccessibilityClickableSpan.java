/*
 * A clickable text span that forwards each click to an accessibility node: onClick packs spanId
 * into a Bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID and asks delegate to perform action with
 * that Bundle.
 */
package zion.internal;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int action;
    public final AccessibilityNodeInfoCompat delegate;
    public final int spanId;

    /**
     * The first int becomes spanId and the second becomes action, so the argument order matters.
     */
    public AccessibilityClickableSpan(int i, AccessibilityNodeInfoCompat delegate, int i2) {
        this.spanId = i;
        this.delegate = delegate;
        this.action = i2;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.delegate.performAction(this.action, bundle);
    }
}
