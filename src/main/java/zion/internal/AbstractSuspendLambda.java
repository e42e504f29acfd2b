package zion.internal;

public abstract class AbstractSuspendLambda extends ContinuationImpl implements SuspendFunction {
   private final int arity;

   public AbstractSuspendLambda(int arity, Continuation2 completion) {
      super(completion);
      this.arity = arity;
   }

   @Override
   public int getArity() {
      return this.arity;
   }

   @Override
   public String toString() {
      // Only a lambda with no completion is rendered by DebugStrings. Otherwise the continuation's
      // own string form is used.
      if (this.getCompletion() == null) {
         // Throws NullPointerException if factory is null.
         DebugConfig.factory.getClass();
         return DebugStrings.renderLambda(this);
      } else {
         return super.toString();
      }
   }
}
