package zion.internal;

import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.ui.focus.FocusRequester;

import com.bravirel.app.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    public final boolean flag;
    public final Object target;
    public final int kind;

    /**
     * This constructor always sets kind 3, which is the ChatViewModel error branch.
     */
    public ActionInvoker(ChatViewModel chatViewModel, boolean z) {
        this.kind = 3;
        this.target = chatViewModel;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        boolean z = this.flag;
        Object obj = this.target;
        // kind decides both the call and the type target is cast to. A target of any other type
        // throws ClassCastException.
        switch (i) {
            case 0:
                return BasicTextFieldKt.j(z, (TextFieldStateHolder) obj);
            case 1:
                return CoreTextFieldKt.c(z, (LegacyPlatformTextInputServiceAdapter) obj);
            case 2:
                return ExposedDropdownMenuKt.b(z, (FocusRequester) obj);
            default:
                ChatViewModel chatViewModel = (ChatViewModel) obj;
                // flag true reports a failed admin purge, and false reports a failed group
                // transfer.
                int i2 = z ? R.string.error_group_purge_admin_failed : R.string.error_group_transfer_failed;
                chatViewModel.setStatusMessage(chatViewModel.getLocalizedString(i2));
                return Unit.INSTANCE;
        }
    }

    public ActionInvoker(int i, Object obj, boolean z) {
        this.kind = i;
        this.flag = z;
        this.target = obj;
    }
}
