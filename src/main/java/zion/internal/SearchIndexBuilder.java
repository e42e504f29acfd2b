/*
 * Suspend lambda that rebuilds the local search index for the view model's account, then hands off
 * to ZionViewModel.resolveChat with the same context, launch state and query. Index-building
 * failures are caught, logged as warnings when debugging is on, and do not stop chat resolution.
 * create copies the lambda for a new scope and continuation, and invoke runs that copy from the
 * start.
 */
package zion.internal;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchIndexBuilder extends AbstractSuspendLambda implements Function2 {
   public Object scope;
   public final int variant;
   public final ZionViewModel viewModel;
   public final Context context;
   public final LaunchState state;
   public final String query;

   public SearchIndexBuilder(ZionViewModel viewModel, Context context, LaunchState state, String query, CoroutineContinuation completion, int variant) {
      super(2, completion);
      this.variant = variant;
      this.viewModel = viewModel;
      this.context = context;
      this.state = state;
      this.query = query;
   }

   @Override
   public final CoroutineContinuation create(Object value, CoroutineContinuation completion) {
      // Both branches build the same copy and differ only in the variant they carry forward; the
      // new scope is stored on the copy, not on this instance.
      switch (this.variant) {
         case 0: {
            SearchIndexBuilder builder = new SearchIndexBuilder(this.viewModel, this.context, this.state, this.query, completion, 0);
            builder.scope = value;
            return builder;
         }
         default: {
            SearchIndexBuilder builder = new SearchIndexBuilder(this.viewModel, this.context, this.state, this.query, completion, 1);
            builder.scope = value;
            return builder;
         }
      }
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      ScopeHandle scope = (ScopeHandle) p1;
      CoroutineContinuation completion = (CoroutineContinuation) p2;
      // Each invoke runs a fresh copy, so the scope set for one call is not seen by another.
      return ((SearchIndexBuilder) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the resumed value is a failure result, before any index work starts.
      ResultUtilsKt.throwOnFailure(result);
      Context context = this.context;
      ZionViewModel viewModel = this.viewModel;
      Object outcome;
      try {
         String accountId = viewModel.accountId;
         LocalSearchIndexer.buildSearchIndex(context, accountId);
         outcome = Unit.INSTANCE;
      } catch (Throwable error) {
         // Any Throwable, not only Exception, is wrapped as a Result failure so the check below
         // can inspect it the same way.
         outcome = new kotlin.Result.Failure(error);
      }

      Throwable failure = ResultHelper.exceptionOrNull(outcome);
      if (failure != null && MediaPushHelper.debugEnabled) {
         LogLevel level = LogLevel.WARN;
         String message = "[ZionViewModel] " + StrUtil.concat("search index build deferred: ", failure.getMessage());
         kotlin.jvm.functions.Function3 sink = MediaPushHelper.logger;
         // A registered logger receives the WARN level and message; without one the line goes to
         // standard output prefixed with ZION_DEBUG WARN.
         if (sink != null) {
            sink.invoke(level, message, null);
         } else if (MediaPushHelper.debugEnabled) {
            String line = "ZION_DEBUG WARN: ".concat(message);
            System.out.println((Object) line);
         }
      }

      ZionViewModel owner = this.viewModel;
      // accountId is read again here rather than reused from the earlier local, so it reflects the
      // view model's value at this point.
      return ZionViewModel.resolveChat(owner, this.context, owner.accountId, this.state, this.query);
   }
}
