/*
 * Adapter that lets a stored four-argument content lambda be called as a three-argument function.
 * It passes the first argument, a composer and the unboxed change mask to a Compose helper.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContentKt;

// Dispatches to one of three composable bodies, selected by kind.
public final class LazyContentAdapter implements ThreeArgFunction {

    public final kotlin.jvm.functions.Function4 content;
    public final int kind;

    /**
     * The second constructor argument is stored as kind and is fixed for the object's lifetime.
     */
    public LazyContentAdapter(kotlin.jvm.functions.Function4 content, int i) {
        this.kind = i;
        this.content = content;
    }

    @Override
    public Object invoke(Object first, Object composerArg, Object changedArg) {
        // Kind 0 needs a LazyItemScope and uses LazyListScope.a. Kind 1 needs a CategoryGroup and
        // uses MovableContentKt.k, and any other kind needs a CategoryGroup and uses
        // MovableContentKt.a. A first argument of the wrong type fails with ClassCastException.
        switch (kind) {
            case 0: {
                LazyItemScope scope = (LazyItemScope) first;
                Composer composer = (Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return LazyListScope.a(content, scope, composer, changed);
            }
            case 1: {
                CategoryGroup group = (CategoryGroup) first;
                Composer composer = (Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return MovableContentKt.k(content, group, composer, changed);
            }
            default: {
                CategoryGroup group = (CategoryGroup) first;
                Composer composer = (Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return MovableContentKt.a(content, group, composer, changed);
            }
        }
    }
}
