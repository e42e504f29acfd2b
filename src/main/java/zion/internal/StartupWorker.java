/*
 * Runs one of three startup coroutine bodies chosen by kind. Kinds 0 and 1 stop the Tor process.
 * Kind 2 checks the stored chats of the current nickname and posts DispatchRunnable3(6) to the
 * main thread if any chat's stored message array is longer than its loaded list. create copies the
 * context and kind into a new instance, and invoke runs that copy's body straight away.
 */
package zion.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StartupWorker extends AbstractSuspendLambda implements Function2 {
   public final int kind;
   public final Context context;

   public StartupWorker(Context context, Continuation continuation, int kind) {
      super(2, continuation);
      this.kind = kind;
      this.context = context;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      Context ctx = this.context;
      switch (this.kind) {
         case 0:
            return new StartupWorker(ctx, completion, 0);
         case 1:
            return new StartupWorker(ctx, completion, 1);
         default:
            return new StartupWorker(ctx, completion, 2);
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
            ((StartupWorker)this.create(scope, continuation)).invokeSuspend(unit);
            break;
         case 1:
            ((StartupWorker)this.create(scope, continuation)).invokeSuspend(unit);
            break;
         default:
            ((StartupWorker)this.create(scope, continuation)).invokeSuspend(unit);
      }

      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int currentKind = this.kind;
      Context ctx = this.context;
      Unit unit = Unit.INSTANCE;
      switch (currentKind) {
         case 0:
            ResultUtils.throwOnFailure(result);
            // getClass null-checks the application context before Tor is stopped.
            ctx.getApplicationContext().getClass();
            TorProcessManager.stopTor();
            break;
         case 1:
            ResultUtils.throwOnFailure(result);
            ctx.getApplicationContext().getClass();
            TorProcessManager.stopTor();
            break;
         default:
            ResultUtils.throwOnFailure(result);
            AudioResampler generator = IdentityStore.nameGenerator;
            ctx.getClass();
            String current = generator.getInstance(ctx).getNicknameKey();
            // With a blank nickname key, no chats are checked and nothing is posted.
            if (StringUtils.isBlank(current)) {
               return unit;
            }

            // Count chats whose stored JSON array holds more entries than the loaded message list.
            ChatStore store = new ChatStore(ctx, 0);
            int behind = 0;

            for (String peer : (Set<String>)store.getPeers(current)) {
               String key = ChatStore.messagesKey(current, peer);
               String stored = store.prefs.getString(key, null);
               // Peers with no stored array under this nickname are skipped.
               if (stored == null) {
                  continue;
               }

               List messages = store.getMessages(current, peer);
               Object count;
               try {
                  count = new JSONArray(stored).length();
               } catch (Throwable e) {
                  count = new kotlin.Result.Failure(e);
               }

               Integer fallback = 0;
               if (count instanceof kotlin.Result.Failure) {
                  count = fallback;
               }

               int expected = ((Number)count).intValue();
               // A stored array of 5 entries with 3 loaded messages counts as behind; an equal or
               // larger loaded list does not.
               if (messages.size() < expected) {
                  behind++;
               }
            }

            // One runnable is posted, however many chats are behind.
            if (behind > 0) {
               Handler handler = new Handler(Looper.getMainLooper());
               DispatchRunnable3 runnable = new DispatchRunnable3(6);
               handler.post(runnable);
            }
      }

      return unit;
   }
}
