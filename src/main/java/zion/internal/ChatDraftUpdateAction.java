/*
 * Defers saving a media message's bytes to storage until invoked, capturing at construction every
 * argument that saveToStorage needs. The mode chooses the branch: modes 0 and 1 forward only when
 * data is non-null and otherwise do nothing. Any other mode forwards data even when it is null.
 * Every branch returns Unit.
 */
package zion.internal;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class ChatDraftUpdateAction implements kotlin.jvm.functions.Function0 {
   /**
    * Selects the branch in invoke; any value other than 0 or 1 takes the default branch.
    */
   public final int mode;
   /**
    * May be null; modes 0 and 1 then skip the save entirely.
    */
   public final byte[] data;
   public final Context context;
   public final ActivityResultLauncher launcher;
   public final MutableState primaryState;
   public final CoroutineScope scope;
   public final MutableState secondaryState;
   public final boolean enabled;
   public final kotlin.jvm.functions.Function0 onComplete;
   public final kotlin.jvm.functions.Function0 onError;
   public final ZionMessage message;
   public final String fileName;

   public ChatDraftUpdateAction(byte[] data, Context context, ActivityResultLauncher launcher, MutableState primaryState, CoroutineScope scope, MutableState secondaryState, boolean enabled, kotlin.jvm.functions.Function0 onComplete, kotlin.jvm.functions.Function0 onError, ZionMessage message, String fileName, int mode) {
      this.mode = mode;
      this.data = data;
      this.context = context;
      this.launcher = launcher;
      this.primaryState = primaryState;
      this.scope = scope;
      this.secondaryState = secondaryState;
      this.enabled = enabled;
      this.onComplete = onComplete;
      this.onError = onError;
      this.message = message;
      this.fileName = fileName;
   }

   @Override
   public final Object invoke() {
      int mode = this.mode;
      Unit unit = Unit.INSTANCE;
      // Modes 0 and 1 run identical code, null-checking data before passing it as the last
      // argument.
      switch(mode) {
         case 0:
            {
               byte[] data = this.data;
               if (data != null) {
                  ChatMediaViewerScreenKt.saveToStorage(context, launcher, primaryState, scope, secondaryState, enabled, onComplete, onError, this.message, this.fileName, data);
               }
               return unit;
            }
         case 1:
            {
               byte[] data = this.data;
               if (data != null) {
                  ChatMediaViewerScreenKt.saveToStorage(context, launcher, primaryState, scope, secondaryState, enabled, onComplete, onError, this.message, this.fileName, data);
               }
               return unit;
            }
         default:
            {
               ZionMessage message = this.message;
               String fileName = this.fileName;
               // This branch has no null check, so saveToStorage can receive null data here.
               ChatMediaViewerScreenKt.saveToStorage(context, launcher, primaryState, scope, secondaryState, enabled, onComplete, onError, message, fileName, this.data);
               return unit;
            }
      }
   }
}
