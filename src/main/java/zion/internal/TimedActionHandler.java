/*
 * Runs one action on the message held in a MessageRow, chosen by action. Actions 0 and 1 act
 * directly on the view model; actions 2 to 5 and the default launch a coroutine in the view
 * model's scope on the main dispatcher, passing the message id. The id is read from the row when
 * invoke runs, not when the handler is built.
 */
package zion.internal;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class TimedActionHandler implements Function0 {
    public final int action;
    public final ChatViewModel viewModel;
    /**
     * Supplies the message whose id the actions use.
     */
    public final MessageRow clock;

    public TimedActionHandler(ChatViewModel chatViewModel, MessageRow localClock, int i) {
        this.action = i;
        this.viewModel = chatViewModel;
        this.clock = localClock;
    }

    @Override
    public final Object invoke() {
        int i = this.action;
        ChatViewModel chatViewModel = this.viewModel;
        Unit unit = Unit.INSTANCE;
        MessageRow localClock = this.clock;
        switch (i) {
            case 0:
                // Outside selection mode this action does nothing.
                if (chatViewModel.isSelecting()) {
                    chatViewModel.toggleSelection(localClock.message.getId());
                }
                return unit;
            case 1:
                // Records the message id as a recent chat, with no mode check.
                chatViewModel.addRecentChat(localClock.message.getId());
                return unit;
            case 2:
                long id = localClock.message.getId();
                // viewModelScope ties the coroutine to the view model, so it is cancelled when the
                // view model is cleared.
                CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(chatViewModel);
                CoroutineDispatcher coroutineDispatcher = ThemeDefaults.defaultStyle;
                CoroutineUtils.launch(viewModelScope, MainDispatcherHolder.dispatchers.main, null, new MessageIdCoroutine(id, null, chatViewModel), 2);
                return unit;
            case 3:
                long id2 = localClock.message.getId();
                ChatViewModel vm = chatViewModel;
                CoroutineScope scope = ViewModelKt.getViewModelScope(vm);
                CoroutineDispatcher dispatcher = ThemeDefaults.defaultStyle;
                // Actions 3, 4 and the default share this MessageActionCoroutine constructor with
                // different trailing ints; action 5 uses its other constructor, with the id first.
                CoroutineUtils.launch(scope, MainDispatcherHolder.dispatchers.main, null, new MessageActionCoroutine(vm, id2, null, 3), 2);
                return unit;
            case 4:
                long id3 = localClock.message.getId();
                ChatViewModel vm2 = chatViewModel;
                CoroutineScope scope2 = ViewModelKt.getViewModelScope(vm2);
                CoroutineDispatcher dispatcher2 = ThemeDefaults.defaultStyle;
                CoroutineUtils.launch(scope2, MainDispatcherHolder.dispatchers.main, null, new MessageActionCoroutine(vm2, id3, null, 4), 2);
                return unit;
            case 5:
                long id4 = localClock.message.getId();
                CoroutineScope scope3 = ViewModelKt.getViewModelScope(chatViewModel);
                CoroutineDispatcher dispatcher3 = ThemeDefaults.defaultStyle;
                CoroutineUtils.launch(scope3, MainDispatcherHolder.dispatchers.main, null, new MessageActionCoroutine(id4, null, chatViewModel), 2);
                return unit;
            default:
                long id5 = localClock.message.getId();
                // Only positive ids start the coroutine; an id of 0 or below makes this action a
                // no-op.
                if (id5 > 0) {
                    ChatViewModel vm3 = chatViewModel;
                    CoroutineScope scope4 = ViewModelKt.getViewModelScope(vm3);
                    CoroutineDispatcher dispatcher4 = ThemeDefaults.defaultStyle;
                    CoroutineUtils.launch(scope4, MainDispatcherHolder.dispatchers.main, null, new MessageActionCoroutine(vm3, id5, null, 1), 2);
                }
                return unit;
        }
    }
}
