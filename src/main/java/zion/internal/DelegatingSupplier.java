package zion.internal;

import com.google.common.base.Supplier;
import com.google.common.graph.AbstractNetwork;

/**
 * variant 0 delegates to AbstractNetwork.c. Any other value builds a new MediaSourceBuilder on
 * every get().
 */
public final class DelegatingSupplier implements Supplier {
   public final int variant;
   public final Object first;
   public final Object second;

   public DelegatingSupplier(int variant, Object first, Object second) {
      this.variant = variant;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object get() {
      int variant = this.variant;
      Object second = this.second;
      Object first = this.first;
      switch (variant) {
         case 0:
            return AbstractNetwork.c(first, second);
         default:
            // first must be a FactoryHolder and second a SourceSettings, or the casts throw.
            FactoryHolder holder = (FactoryHolder)first;
            SourceSettings settings = (SourceSettings)second;
            return new MediaSourceBuilder(settings, (ch0)holder.factory);
      }
   }
}
