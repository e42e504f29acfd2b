/*
 * A snapshot of values captured for one View, keyed by string names, plus a separate list of
 * entries. Two snapshots are equal only when they hold the same View object and equal value maps;
 * entries plays no part in equals or hashCode.
 */
package zion.internal;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class TransitionValues {
    public final ArrayList entries = new ArrayList();
    public final HashMap values = new HashMap();
    public final View view;

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TransitionValues) {
            TransitionValues transitionValues = (TransitionValues) obj;
            if (this.view == transitionValues.view && this.values.equals(transitionValues.values)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the same two parts as equals: the view hash times 31, plus the map hash.
        return this.values.hashCode() + (this.view.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String str = ("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n") + "    view = " + this.view + "\n";
        String concat = str.concat("    values:");
        Set keySet = this.values.keySet();
        Iterator it = keySet.iterator();
        while (it.hasNext()) {
            // Each key is cast to String, so a non-String key makes toString throw a
            // ClassCastException.
            String str2 = (String) it.next();
            concat = concat + "    " + str2 + ": " + this.values.get(str2) + "\n";
        }
        return concat;
    }
}
