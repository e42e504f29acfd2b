/*
 * Margin layout params with two extra int fields, flags and index.
 */
package zion.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class StackLayoutParams extends ViewGroup.MarginLayoutParams {
    public int flags;
    public int index;

    /**
     * Copies the margins through the superclass and then copies index; flags is not copied and
     * starts at 0.
     */
    public StackLayoutParams(StackLayoutParams stackLayoutParams) {
        super(stackLayoutParams);
        this.index = 0;
        this.index = stackLayoutParams.index;
    }

    public StackLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.index = 0;
    }

    public StackLayoutParams(int width, int height) {
        super(width, height);
    }

    public StackLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
