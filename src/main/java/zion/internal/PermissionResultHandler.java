/*
 * Handles the result of the permission request for saving media. invoke takes the granted flag,
 * consumes the pending bytes, and either reports the denial or launches a save coroutine with the
 * captured options. The saving state is handed to that coroutine, and while it is true a new
 * result starts no save.
 */
package zion.internal;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import com.bravirel.app.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class PermissionResultHandler implements Function1 {
    public final Context context;
    public final Function0 onDenied;
    public final MutableState pendingBytes;
    public final CoroutineScope scope;
    public final MutableState saving;
    public final boolean autoSave;
    public final Function0 onSaved;
    public final ZionMessage mediaInfo;
    public final String fileName;

    public PermissionResultHandler(Context context, Function0 function0, MutableState mutableState,
                                   CoroutineScope coroutineScope, MutableState mutableState2,
                                   boolean z, Function0 function02, ZionMessage zionMessage,
                                   String str) {
        this.context = context;
        this.onDenied = function0;
        this.pendingBytes = mutableState;
        this.scope = coroutineScope;
        this.saving = mutableState2;
        this.autoSave = z;
        this.onSaved = function02;
        this.mediaInfo = zionMessage;
        this.fileName = str;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z = ((Boolean) obj).booleanValue();
        MutableState mutableState = this.pendingBytes;
        byte[] bytes = (byte[]) mutableState.getValue();
        // The pending bytes are cleared before any branch, so each buffer is used at most once; if
        // permission is denied or a save is already running, they are dropped.
        mutableState.setValue(null);
        Context context = this.context;
        Function0 function0 = this.onDenied;
        // Granted with no pending bytes does nothing; denial shows a toast and calls onDenied
        // whether or not bytes were pending.
        if (!z || bytes == null) {
            if (!z) {
                Toast.makeText(context, context.getString(R.string.media_save_permission_denied), 0)
                        .show();
                function0.invoke();
            }
        } else if (!(Boolean) this.saving.getValue()) {
            // saving is set before the launch, so a result arriving before the coroutine runs sees
            // it and skips.
            this.saving.setValue(Boolean.TRUE);
            MediaSaveCoroutine pair = new MediaSaveCoroutine(this.autoSave, context, this.onSaved,
                    function0, bytes, this.mediaInfo, this.fileName, this.saving, null);
            CoroutineUtils.launch(this.scope, null, null, pair, 3);
        }
        return Unit.INSTANCE;
    }
}
