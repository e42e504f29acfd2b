/*
 * Captures every argument of an app bar composable call so that the call can be run later as a
 * Function2 taking a Composer and an Integer. One of the two constructors fills the fields and
 * fixes id. invoke then casts slot back to the type that id implies and forwards all captured
 * fields, plus the Composer and the unboxed Integer, to AppBarKt.F for id 0 or to AppBarKt.G for
 * any other id.
 */
package zion.internal;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.BottomAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/**
 * Packs two app bar composable calls into one Function2. The id set by the constructor decides
 * whether slot holds a Function2 or a BottomAppBarScrollBehavior.
 */
public final class AppBarComposable implements kotlin.jvm.functions.Function2 {
    public final int id;
    public final Modifier modifier;
    public final long containerColor;
    public final long contentColor;
    public final float elevation;
    public final PaddingValues contentPadding;
    public final WindowInsets windowInsets;
    public final Object slot;
    public final kotlin.jvm.functions.Function3 content;
    /**
     * changed and defaults are passed through to F or G exactly as captured, next to the Integer
     * from invoke; nothing here alters their bits.
     */
    public final int changed;
    public final int defaults;

    /**
     * id 1, bottom app bar: slot holds the BottomAppBarScrollBehavior, which invoke passes to
     * AppBarKt.G after windowInsets.
     */
    public AppBarComposable(Modifier modifier, long containerColor, long contentColor, float elevation, PaddingValues contentPadding, WindowInsets windowInsets, BottomAppBarScrollBehavior slot, kotlin.jvm.functions.Function3 content, int changed, int defaults) {
        this.id = 1;
        this.modifier = modifier;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.contentPadding = contentPadding;
        this.windowInsets = windowInsets;
        this.slot = slot;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every id other than 0 takes the G branch, so only the constructor that was used keeps
        // slot's cast valid; a mismatched type throws ClassCastException at the cast.
        switch (this.id) {
            case 0:
                {
                    kotlin.jvm.functions.Function2 lambda = (kotlin.jvm.functions.Function2) this.slot;
                    Composer composer = (Composer) obj;
                    // The Integer is unboxed and handed on as the last argument, so a null obj2
                    // throws NullPointerException here.
                    int intValue = (Integer) obj2;
                    return AppBarKt.F(this.content, this.modifier, lambda, this.containerColor, this.contentColor, this.elevation, this.contentPadding, this.windowInsets, this.changed, this.defaults, composer, intValue);
                }
            default:
                {
                    BottomAppBarScrollBehavior scrollBehavior = (BottomAppBarScrollBehavior) this.slot;
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return AppBarKt.G(this.modifier, this.containerColor, this.contentColor, this.elevation, this.contentPadding, this.windowInsets, scrollBehavior, this.content, this.changed, this.defaults, composer, intValue);
                }
        }
    }

    /**
     * id 0: slot is a Function2 and content comes first.
     */
    public AppBarComposable(kotlin.jvm.functions.Function3 content, Modifier modifier, kotlin.jvm.functions.Function2 slot, long containerColor, long contentColor, float elevation, PaddingValues contentPadding, WindowInsets windowInsets, int changed, int defaults) {
        this.id = 0;
        this.content = content;
        this.modifier = modifier;
        this.slot = slot;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.contentPadding = contentPadding;
        this.windowInsets = windowInsets;
        this.changed = changed;
        this.defaults = defaults;
    }
}
