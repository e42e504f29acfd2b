package zion.internal;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Each item's id is its position, so inserting or removing items shifts the ids of later items.
 */
public final class StableIdArrayAdapter extends ArrayAdapter {
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public StableIdArrayAdapter(Context context, int layout, int resId, Object[] items) {
        super(context, layout, resId, items);
    }
}
