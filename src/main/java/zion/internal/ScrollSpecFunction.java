/*
 * Function2 that takes two Float arguments and forwards them, with a captured ScrollStateHolder
 * and LazyLayoutScrollScope, to CarouselStateKt.a for kind 0 or PagerStateKt.b for any other kind.
 * Arguments that are not Float fail the casts.
 */
package zion.internal;

import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope;
import androidx.compose.foundation.pager.PagerStateKt;
import androidx.compose.material3.carousel.CarouselStateKt;
import kotlin.jvm.functions.Function2;

public final class ScrollSpecFunction implements Function2 {
   public final int kind;
   public final ScrollStateHolder state;
   public final LazyLayoutScrollScope scope;

   public ScrollSpecFunction(ScrollStateHolder state, LazyLayoutScrollScope scope, int kind) {
      this.state = state;
      this.scope = scope;
      this.kind = kind;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      switch(this.kind) {
         case 0:
            return CarouselStateKt.a(this.state,this.scope,(Float)p1,(Float)p2);
         default:
            return PagerStateKt.b(this.state,this.scope,(Float)p1,(Float)p2);
      }
   }
}
