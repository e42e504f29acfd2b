/*
 * A function reference over one of two receivers, routed by kind. Kind 0 passes text to the view
 * model's applyText, kind 1 runs an invite search on the view model, and any other kind hands a
 * Throwable to an error sink. The invite path stores the raw input and cancels any in-flight
 * search. It then either clears the status map or launches a new SearchResultsLoader and keeps its
 * handle in pendingRequest.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;

public final class SearchQueryHandler extends FunctionReferenceBase implements kotlin.jvm.functions.Function1 {
    // Selects which bound function this reference stands for
    public final int kind;

    /**
     * The receiver must be the ChatViewModel for kinds 0 and 1 and the ErrorSink otherwise,
     * because invoke casts it accordingly.
     */
    public SearchQueryHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                String text = (String) obj;
                // getClass acts as a null check: a null string throws NullPointerException before
                // the view model is touched.
                text.getClass();
                return ((ChatViewModel) this.receiver).applyText(text);
            }
            case 1: {
                String invite = (String) obj;
                invite.getClass();
                ChatViewModel chatViewModel = (ChatViewModel) this.receiver;
                SnapshotStateMap statusMap = chatViewModel.statusMap;
                // The untrimmed input is stored while the search below uses the trimmed form, so "
                // abc " is kept as typed but searched as "abc".
                chatViewModel.inviteCode.setValue(invite);
                TaskHandle pending = chatViewModel.pendingRequest;
                // Any earlier search is cancelled before the new input is examined, even when the
                // new input turns out blank.
                if (pending != null) {
                    pending.cancel(null);
                }
                String query = kotlin.text.StringsKt.trim((CharSequence) invite).toString();
                if (kotlin.text.StringsKt.isBlank(query)) {
                    statusMap.clear();
                } else {
                    Context context = chatViewModel.appContext;
                    String chatId = chatViewModel.activeChatId;
                    if (context != null && !kotlin.text.StringsKt.isBlank(chatId)) {
                        // Launched in the view model scope, so it ends with the view model; the
                        // handle is kept so the next input can cancel it.
                        chatViewModel.pendingRequest = CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), null, null, new SearchResultsLoader(chatViewModel, context, chatId, query, null), 3);
                    } else {
                        // Without a context or an active chat id no search can run, so old
                        // statuses are cleared rather than left stale.
                        statusMap.clear();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Throwable throwable = (Throwable) obj;
                ((ErrorSink) this.receiver).handleError(throwable);
                return Unit.INSTANCE;
            }
        }
    }
}
