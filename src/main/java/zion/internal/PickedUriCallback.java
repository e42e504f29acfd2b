/*
 * Handles the answer to a pending picked-uri prompt. The true or false argument says whether the
 * uri is used. invoke reads the uri from pickedUri and clears that state at once. On true it
 * passes the uri, the view model, the context, the coroutine scope and all ten state holders to
 * ChatMessageKt.handleMediaPick. On false it tries to delete the file at the uri's path. A null
 * pending uri makes the call do nothing except clear the state.
 */
package zion.internal;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class PickedUriCallback implements Function1 {
    /**
     * The state holders below are not read here; they are only passed through to handleMediaPick.
     */
    public final MutableState errorState;
    public final MutableState flagState;
    public final Context context;
    public final CoroutineScope dispatcher;
    public final MutableState nameState;
    public final MutableState pickedUri;
    public final MutableState progressState;
    /**
     * Despite the name this holds the ChatViewModel, and handleMediaPick receives it as its first
     * argument.
     */
    public final ChatViewModel scope;
    public final MutableState sizeState;
    public final MutableState sourceState;
    public final MutableState stateX;
    public final MutableState stateY;
    public final MutableState targetState;

    public PickedUriCallback(
            MutableState pickedUri,
            ChatViewModel scope,
            Context context,
            CoroutineScope dispatcher,
            MutableState sourceState,
            MutableState targetState,
            MutableState progressState,
            MutableState errorState,
            MutableState flagState,
            MutableState nameState,
            MutableState sizeState,
            MutableState stateX,
            MutableState stateY) {
        this.pickedUri = pickedUri;
        this.scope = scope;
        this.context = context;
        this.dispatcher = dispatcher;
        this.sourceState = sourceState;
        this.targetState = targetState;
        this.progressState = progressState;
        this.errorState = errorState;
        this.flagState = flagState;
        this.nameState = nameState;
        this.sizeState = sizeState;
        this.stateX = stateX;
        this.stateY = stateY;
    }

    @Override
    public final Object invoke(Object o) {
        boolean booleanValue = (Boolean) o;
        MutableState mutableState = this.pickedUri;
        Uri uri = (Uri) mutableState.getValue();
        // The state is cleared before the branch, so a repeated callback finds null and does
        // nothing a second time.
        mutableState.setValue(null);
        if (uri != null) {
            if (booleanValue) {
                // Argument order matters here and must match the order in which the fields were
                // captured by the constructor.
                ChatMessageKt.handleMediaPick(
                    this.scope,
                    this.context,
                    this.dispatcher,
                    this.sourceState,
                    this.targetState,
                    this.progressState,
                    this.errorState,
                    this.flagState,
                    this.nameState,
                    this.sizeState,
                    this.stateX,
                    this.stateY,
                    uri);
            } else {
                // Only the uri's path is used, so this treats the uri as a local file. A null path
                // skips the delete.
                String path = uri.getPath();
                if (path != null) {
                    try {
                        // File.delete reports failure by returning false, and that result is
                        // ignored. The catch covers anything thrown, such as a SecurityException.
                        new File(path).delete();
                    } catch (Throwable th) {
                        // Removing the declined file is best effort.
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
