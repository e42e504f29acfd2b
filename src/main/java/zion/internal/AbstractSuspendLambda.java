/*
 * Base for suspend lambdas that keep their arity and a completion continuation, and whose text
 * form depends on whether that completion is set.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendFunction;
import kotlin.jvm.internal.FunctionBase;

public abstract class AbstractSuspendLambda extends ContinuationImpl implements FunctionBase, SuspendFunction {
   private final int arity;

   public AbstractSuspendLambda(int arity, Continuation completion) {
      super(completion);
      this.arity = arity;
   }

   @Override
   public int getArity() {
      return this.arity;
   }

   @Override
   public String toString() {
      // With no completion the object is printed as a lambda through DebugStrings.
      // DebugConfig.factory is dereferenced first, so a null factory throws NullPointerException
      // here.
      if (this.getCompletion() == null) {
         DebugConfig.factory.getClass();
         return DebugStrings.renderLambda(this);
      } else {
         return super.toString();
      }
   }
}
