/*
 * Wraps a two-argument function as a one-argument one. invoke casts its argument to the scope type
 * that kind selects, then passes the stored function and that scope to a static helper.
 */
package zion.internal;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.SuspendAnimationKt;
import androidx.compose.foundation.lazy.LazyListCacheWindowScope;
import androidx.compose.foundation.lazy.LazyListPrefetchResultScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScopeInvoker implements Function1 {
  public final int kind;
  public final Function2 scope;

  public ScopeInvoker(int i, Function2 scope) {
    this.kind = i;
    this.scope = scope;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0:
        // Kind 0 expects a LazyListPrefetchResultScope, and any other argument type fails with
        // ClassCastException.
        return LazyListCacheWindowScope.a(this.scope, (LazyListPrefetchResultScope) obj);
      default:
        // Every other kind expects an AnimationScope.
        return SuspendAnimationKt.h(this.scope, (AnimationScope) obj);
    }
  }
}
