/*
 * Callback taking an Integer that launches an IndexedClickSuspend in the chat view model's scope
 * on the main dispatcher. It passes along block, the integer and a variant chosen by index, and
 * returns at once without waiting for the launched work.
 */
package zion.internal;

import androidx.lifecycle.ViewModelKt;

public final class ViewModelLaunchFunction implements ClickHandler {
    public final int index;
    public final ChatViewModel viewModel;
    public final ClickHandler block;

    public ViewModelLaunchFunction(ChatViewModel chatViewModel, ClickHandler clickHandler, int i) {
        this.index = i;
        this.viewModel = chatViewModel;
        this.block = clickHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.index;
        VoidResult unit = VoidResult.INSTANCE;
        ClickHandler clickHandler = this.block;
        ChatViewModel chatViewModel = this.viewModel;
        // The argument must be an Integer, or the cast throws ClassCastException.
        int intValue = ((Integer) obj).intValue();
        // The cases differ only in the last IndexedClickSuspend argument: index 0, 1 and 2 pass
        // themselves, and any other index, negative included, passes 3.
        switch (i) {
            case 0:
                // The coroutine is tied to the view model's scope, so it ends when that scope is
                // cancelled.
                CollectionUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.instance.dispatcher, null, new IndexedClickSuspend(clickHandler, intValue, null, 0), 2);
                return unit;
            case 1:
                CollectionUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.instance.dispatcher, null, new IndexedClickSuspend(clickHandler, intValue, null, 1), 2);
                return unit;
            case 2:
                CollectionUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.instance.dispatcher, null, new IndexedClickSuspend(clickHandler, intValue, null, 2), 2);
                return unit;
            default:
                CollectionUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.instance.dispatcher, null, new IndexedClickSuspend(clickHandler, intValue, null, 3), 2);
                return unit;
        }
    }
}
