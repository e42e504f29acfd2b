/*
 * Routes lifecycle events to a handler chosen by kind. Kinds 0 and 1, and any kind above 2, pass
 * the owner and event on to a routine for the held target. Kind 2 keeps a LifecycleFlagHolder's
 * started flag in step with the events.
 */
package zion.internal;

import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.ui.platform.AbstractComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy_androidKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function1;

public final class LifecycleObserverAdapter implements LifecycleEventObserver {
   public final int kind;
   public final Object target;

      public LifecycleObserverAdapter(Object target, int kind) {
         this.kind = kind;
         this.target = target;
      }

      @Override
      public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
         switch (this.kind) {
            case 0:
               AccessibilityServiceStateProvider_androidKt.f((Function1)this.target, owner, event);
               return;
            case 1:
               Lifecycle.a((EventChannel)this.target, owner, event);
               return;
            case 2:
               LifecycleFlagHolder holder = (LifecycleFlagHolder)this.target;
               // getClass null-checks both arguments and throws NullPointerException on null.
               owner.getClass();
               event.getClass();
               // Only ON_START and ON_STOP touch the flag, so started stays true from a start
               // until the next stop. Events such as ON_RESUME or ON_PAUSE leave it as it is.
               if (event == Lifecycle.Event.ON_START) {
                  holder.started = true;
               } else if (event == Lifecycle.Event.ON_STOP) {
                  holder.started = false;
               }

               return;
            default:
               ViewCompositionStrategy_androidKt.a((AbstractComposeView)this.target, owner, event);
         }
      }
   }
