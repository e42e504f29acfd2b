/*
 * Four shared single-argument functions, chosen by kind. kind 0 only null-checks its argument and
 * returns null. kind 1 reports whether a Resources is in night mode. kind 2 returns a view's
 * parent when that parent is a View. Any other kind reads an OnBackPressedDispatcherOwner stored
 * as a view tag. Callers must pass the type that matches the kind, or a ClassCastException is
 * thrown.
 */
package zion.internal;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;

import androidx.activity.OnBackPressedDispatcherOwner;

import com.bravirel.app.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResourceViewFunction extends Lambda implements Function1 {
    
    /**
     * Arity 1 for the Kotlin Lambda base, because invoke takes one argument.
     */
    public static final ResourceViewFunction NULL_CHECK = new ResourceViewFunction(1, 0);
    public static final ResourceViewFunction DARK_MODE = new ResourceViewFunction(1, 1);
    public static final ResourceViewFunction PARENT_VIEW = new ResourceViewFunction(1, 2);
    public static final ResourceViewFunction BACK_PRESSED_OWNER = new ResourceViewFunction(1, 3);

    public ResourceViewFunction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }
    public final int kind;

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                p1.getClass();
                return null;
            case 1:
                Resources r = (Resources) p1;
                // The mask keeps only the night bits, so other uiMode bits do not matter. An
                // undefined night setting counts as not night.
                return (r.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            case 2:
                View v = (View) p1;
                ViewParent parent = v.getParent();
                // A parent that is not a View, such as the root of a view hierarchy, gives null.
                return parent instanceof View ? (View) parent : null;
            default:
                // The dispatcher owner is stored as a tag on the view
                View anchor = (View) p1;
                Object tag = anchor.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner);
                // A missing tag, or one of another type, gives null instead of an exception.
                return tag instanceof OnBackPressedDispatcherOwner ? (OnBackPressedDispatcherOwner) tag : null;
        }
    }
}
