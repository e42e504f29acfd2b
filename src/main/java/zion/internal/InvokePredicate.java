/*
 * Adapts a function to java.util.function.Predicate by casting it to ValueMapper and unboxing its
 * Boolean result; both kind branches make the same call.
 */
package zion.internal;

import java.util.function.Predicate;
import kotlin.jvm.functions.Function1;

public final class InvokePredicate implements Predicate {
  public final int kind;
  public final Function1 function;

  public InvokePredicate(Function1 function, int i) {
    this.kind = i;
    this.function = function;
  }

  @Override
  public final boolean test(Object obj) {
    ValueMapper mapper = (ValueMapper) this.function;
    switch (this.kind) {
      case 0:
        // A null result throws NullPointerException on unboxing.
        return (Boolean) mapper.invoke(obj);
      default:
        return (Boolean) mapper.invoke(obj);
    }
  }
}
