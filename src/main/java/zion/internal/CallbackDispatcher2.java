/*
 * Delivers a TypefaceResult according to kind. Kind 0 hands it to a held FormatHolder, and other
 * kinds treat the target as a key and run every callback listed under it in
 * FontRequestHelper.mainHandler.
 */
package zion.internal;

import java.util.ArrayList;

public final class CallbackDispatcher2 implements ValueConsumer {
   public final int kind;
   public final Object target;

   public CallbackDispatcher2(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object result) {
      switch (this.kind) {
         case 0:
            TypefaceResult typefaceResult = (TypefaceResult)result;
            if (typefaceResult == null) {
               // A null result becomes TypefaceResult(-3), so onResult never receives null.
               typefaceResult = new TypefaceResult(-3);
            }

            ((FormatHolder)this.target).onResult(typefaceResult);
            return;
         default:
            TypefaceResult delivered = (TypefaceResult)result;
            Object lock = FontRequestHelper.lock;
            ArrayList callbacks;
            int index;
            synchronized (lock) {
               SimpleMap pending = FontRequestHelper.mainHandler;
               String key = (String)this.target;
               callbacks = (ArrayList)pending.get(key);
               if (callbacks == null) {
                  return;
               }

               // The list is removed while the lock is held, so a second delivery for the same key
               // finds nothing and returns early.
               pending.remove(key);
               index = 0;
            }

            // Callbacks run outside the lock.
            while (index < callbacks.size()) {
               ((ValueConsumer)callbacks.get(index)).accept(delivered);
               index++;
            }
      }
   }
}
