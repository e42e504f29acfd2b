/*
 * Resolves an ActivityResultRegistry when applied, and the Void input plays no part. Kind 0 reads
 * the registry from the held ErrorCategory, and any other kind returns the held target itself as
 * the registry.
 */
package zion.internal;

import androidx.activity.result.ActivityResultRegistry;

public final class ActivityResultProvider implements Function1Apply {
   public final int kind;
   public final Object target;

      public ActivityResultProvider(Object target, int kind) {
         this.kind = kind;
         this.target = target;
      }

      @Override
      public final Object apply(Object value) {
         Void param = (Void)value;
         int currentKind = this.kind;
         Object result;
         switch (currentKind) {
            case 0:
               ErrorCategory fragment = (ErrorCategory)this.target;
               MainActivityBase host = fragment.mHost;
               // A host that is a HostActivity supplies its own registry; otherwise the one from
               // requireActivity is used.
               result = host instanceof HostActivity
                  ? ((HostActivity)host).getActivityResultRegistry()
                  : fragment.requireActivity().getActivityResultRegistry();
               break;
            default:
               result = (ActivityResultRegistry)this.target;
         }

         return result;
      }
   }
