/*
 * Runs one of five short coroutine bodies chosen by kind, each tied to a target of its own type.
 * The bodies clear a TextFieldState, set a MutableState to false, pass a message service to
 * ZionSessionManager.onForeground, stop a Tor service, or compute AudioDurations.wavDurationMs of
 * a byte array. create copies the target and kind into a new instance, and invoke runs that copy
 * at once. Only the byte-array kind returns the body's result instead of Unit.
 */
package zion.internal;

import android.app.Service;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.MutableState;

import com.bravirel.app.messaging.ZionMessageService;
import com.bravirel.app.tor.ZionTorService;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendAction extends AbstractSuspendLambda implements Function2 {
   public final int kind;
   public final Object target;

      public SuspendAction(Object target, Continuation continuation, int kind) {
         super(2, continuation);
         this.kind = kind;
         this.target = target;
      }

      @Override
      public final Continuation create(Object value, Continuation completion) {
         int currentKind = this.kind;
         Object currentTarget = this.target;
         switch (currentKind) {
            case 0:
               // Each cast checks the target against its kind, so a target of the wrong type fails
               // here with ClassCastException.
               return new SuspendAction((TextFieldState)currentTarget, completion, currentKind);
            case 1:
               return new SuspendAction((MutableState)currentTarget, completion, currentKind);
            case 2:
               return new SuspendAction((ZionMessageService)currentTarget, completion, currentKind);
            case 3:
               return new SuspendAction((ZionTorService)currentTarget, completion, currentKind);
            default:
               // The default always builds kind 4, so any kind above 3 is treated as the
               // byte-array kind.
               return new SuspendAction((byte[])currentTarget, completion, 4);
         }
      }

      @Override
      public final Object invoke(Object first, Object second) {
         int currentKind = this.kind;
         Unit unit = Unit.INSTANCE;
         CoroutineScope scope = (CoroutineScope)first;
         Continuation continuation = (Continuation)second;
         switch (currentKind) {
            case 0:
               ((SuspendAction)this.create(scope, continuation)).invokeSuspend(unit);
               break;
            case 1:
               ((SuspendAction)this.create(scope, continuation)).invokeSuspend(unit);
               break;
            case 2:
               ((SuspendAction)this.create(scope, continuation)).invokeSuspend(unit);
               break;
            case 3:
               ((SuspendAction)this.create(scope, continuation)).invokeSuspend(unit);
               break;
            default:
               // Only the default path hands back the body's result, which is the boxed duration.
               Object outcome = ((SuspendAction)this.create(scope, continuation)).invokeSuspend(unit);
               return outcome;
         }

         return unit;
      }

      @Override
      public final Object invokeSuspend(Object result) {
         int currentKind = this.kind;
         Unit unit = Unit.INSTANCE;
         Object currentTarget = this.target;
         switch (currentKind) {
            case 0:
               ResultUtils.throwOnFailure(result);
               TextFieldState state = (TextFieldState)currentTarget;
               TextFieldBuffer buffer = state.startEdit();

               try {
                  // The buffer is edited only when it is non-empty, but the edit is committed
                  // either way.
                  if (buffer.getLength() > 0) {
                     buffer.replace(0, buffer.getLength(), "");
                  }

                  state.commitEdit(buffer);
               } finally {
                  // finishEditing sits in finally so that editing ends even if replace or
                  // commitEdit throws.
                  state.finishEditing();
               }
               break;
            case 1:
               ResultUtils.throwOnFailure(result);
               ((MutableState)currentTarget).setValue(false);
               break;
            case 2:
               ResultUtils.throwOnFailure(result);
               ZionSessionManager.onForeground((ZionMessageService)currentTarget);
               break;
            case 3:
               ResultUtils.throwOnFailure(result);
               Service service = (ZionTorService)currentTarget;
               // Flag 1 is Service.STOP_FOREGROUND_REMOVE, which also removes the notification,
               // before the service stops itself.
               service.stopForeground(1);
               service.stopSelf();
               break;
            default:
               ResultUtils.throwOnFailure(result);
               // The duration is boxed as a Long because invokeSuspend returns Object.
               long duration = AudioDurations.wavDurationMs((byte[])currentTarget);
               Long boxed = Long.valueOf(duration);
               return boxed;
         }

         return unit;
      }
   }
