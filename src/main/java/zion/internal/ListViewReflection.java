/*
 * Looks up three non-public list-view methods by reflection once, during class initialization, and
 * exposes them alongside a flag saying whether all three were found.
 */
package zion.internal;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public abstract class ListViewReflection {
    public static final boolean reflectionAvailable;
    public static final Method positionSelectorMethod;
    public static final Method setSelectedPositionIntMethod;
    public static final Method setNextSelectedPositionIntMethod;

    static {
        Method positionSelector = null;
        Method setSelectedPositionInt = null;
        Method setNextSelectedPositionInt = null;
        // Each lookup is followed by setAccessible, so the non-public method can be invoked later.
        boolean result = false;
        try {
            positionSelector = AbsListView.class.getDeclaredMethod("positionSelector", new Class[] { Integer.TYPE, View.class,
                    Boolean.TYPE, Float.TYPE, Float.TYPE });
            positionSelector.setAccessible(true);
            setSelectedPositionInt = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", new Class[] { Integer.TYPE });
            setSelectedPositionInt.setAccessible(true);
            setNextSelectedPositionInt = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", new Class[] { Integer.TYPE });
            setNextSelectedPositionInt.setAccessible(true);
            // Set only after all three lookups succeed; if one throws NoSuchMethodException the
            // flag stays false, later fields stay null, and methods found before the failure are
            // still stored.
            result = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        positionSelectorMethod = positionSelector;
        setSelectedPositionIntMethod = setSelectedPositionInt;
        setNextSelectedPositionIntMethod = setNextSelectedPositionInt;
        // Callers should check this flag before invoking any of the stored methods.
        reflectionAvailable = result;
    }
}
