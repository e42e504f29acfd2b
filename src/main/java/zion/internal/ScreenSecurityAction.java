/*
 * Action with no arguments whose kind picks one of three UI jobs on a ChatViewModel and a
 * PushChannel. Kind 0 attaches handlers to the channel, kind 1 refreshes the chat label and
 * toggles a window flag, and any other kind applies a language and recreates the channel. Every
 * branch returns Unit.
 */
package zion.internal;

import android.content.Context;
import android.view.Window;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenSecurityAction implements Function0 {
    public final ChatViewModel viewModel;
    public final PushChannel activity;
    public final int kind;

    public ScreenSecurityAction(ChatViewModel chatViewModel, PushChannel pushChannel, int i) {
        kind = i;
        this.viewModel = chatViewModel;
        this.activity = pushChannel;
    }

    /**
     * This form always produces kind 0.
     */
    public ScreenSecurityAction(PushChannel pushChannel, ChatViewModel chatViewModel) {
        this.kind = 0;
        this.activity = pushChannel;
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invoke() {
        int i = kind;
        Unit unit = Unit.INSTANCE;
        PushChannel pushChannel = activity;
        ChatViewModel chatViewModel = viewModel;
        int i2 = 0;
        switch (i) {
            case 0:
                // A null channel skips attaching. The two AuthAction objects differ only in their
                // code, 1 and 2.
                if (pushChannel != null) {
                    AuthAction authAction = new AuthAction(chatViewModel, 1);
                    ActionHandler2 actionHandler2 = new ActionHandler2(chatViewModel, 1);
                    HeaderArgs.attach(pushChannel, authAction, new AuthAction(chatViewModel, 2), actionHandler2);
                }
                return unit;
            case 1:
                chatViewModel.updateActiveChatLabel();
                Window window = pushChannel.getWindow();
                if (((Boolean) chatViewModel.allowNotifications.getValue()).booleanValue()) {
                    i2 = 8192;
                }
                // 8192 is WindowManager.LayoutParams.FLAG_SECURE. With 8192 as the mask only that
                // bit changes: it is set when allowNotifications is true and cleared when it is
                // false.
                window.setFlags(i2, 8192);
                return unit;
            default:
                Context context = chatViewModel.appContext;
                if (context != null) {
                    List list = LanguageRegistry.languages;
                    // The language value comes from unreadCount, and the search state is reset
                    // before recreate() is called on the channel.
                    LanguageRegistry.setLanguage(context, (String) chatViewModel.unreadCount.getValue());
                    chatViewModel.isSearching.setValue(Boolean.FALSE);
                    pushChannel.recreate();
                }
                return unit;
        }
    }
}
