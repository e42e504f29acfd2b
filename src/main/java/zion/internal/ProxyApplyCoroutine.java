/*
 * Suspend lambda with three bodies, chosen by the constructor that sets classId. create copies the
 * captured values into a fresh instance bound to a new continuation, and invoke creates that
 * instance and runs its body once. Body 0 guards a one-shot apply request with two shared
 * MutableState flags. Body 1 normalizes and stores pairing keys, then refreshes contacts. Body 2
 * starts or stops the Tor proxy and, if that throws, reverts the related chat settings and shows
 * an error.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.bravirel.app.R;

import java.util.Locale;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProxyApplyCoroutine extends AbstractSuspendLambda implements Function2 {
    // Selects which of the three coroutine bodies this instance runs.
    public final int classId;
    /**
     * Body 0: whether applying is allowed. Body 2: true starts the proxy, false stops it. Body 1
     * only copies it through create.
     */
    public final boolean enabled;
    public final Object first;
    public final Object second;
    /**
     * Body 0 holds the apply callback, body 1 the PairingViewModel, and body 2 the value passed to
     * create.
     */
    public Object receiver;

    /**
     * Every branch is identical; the result of invokeSuspend is discarded, and since no body here
     * ever suspends, Unit is always returned.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0:
                ((ProxyApplyCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((ProxyApplyCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((ProxyApplyCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        switch (this.classId) {
            case 0:
                // Rethrows the exception when the coroutine was resumed with a failure result.
                ResultUtils.throwOnFailure(p0);
                MutableState requestApply = (MutableState) this.first;
                MutableState requestInProgress = (MutableState) this.second;
                // Runs only when apply is requested, allowed and not already in progress. For
                // apply = true, enabled = true and inProgress = false, it marks in-progress,
                // clears the request, then calls back. When enabled is false, the request stays
                // pending.
                if (!((Boolean) requestApply.getValue()).booleanValue() || !this.enabled || ((Boolean) requestInProgress.getValue()).booleanValue()) {
                    return Unit.INSTANCE;
                }
                // In-progress is set before the request is cleared, so a rerun in between still
                // sees work in progress and returns early.
                requestInProgress.setValue(Boolean.TRUE);
                requestApply.setValue(Boolean.FALSE);
                ((Function0) this.receiver).invoke();
                return Unit.INSTANCE;
            case 1:
                ResultUtils.throwOnFailure(p0);
                PairingViewModel viewModel = (PairingViewModel) this.receiver;
                // Both keys are trimmed; the session key is also lowercased with Locale.ROOT, so
                // the result does not depend on the device locale.
                viewModel.fallbackKey = StringUtils.trim((String) this.first).toString();
                CharSequence trimmed = StringUtils.trim((String) this.second);
                Locale locale = Locale.ROOT;
                String lowerCased = trimmed.toString().toLowerCase(locale);
                lowerCased.getClass();
                viewModel.sessionKey = lowerCased;
                // The selection and peer tokens are cleared before refreshContacts, so the refresh
                // starts from an empty state.
                viewModel.selectedPeer.setValue(null);
                viewModel.peerTokens.clear();
                viewModel.refreshContacts();
                return Unit.INSTANCE;
            default:
                ResultUtils.throwOnFailure(p0);
                Context context = (Context) this.first;
                Object result;
                try {
                    // Enabling bootstraps directly in this coroutine; disabling launches
                    // TorProxyTask on TorDozeController.scope with the application context, so
                    // failures inside that task are not caught here.
                    if (this.enabled) {
                        TorDozeController.startBootstrap(context);
                    } else {
                        Context applicationContext = context.getApplicationContext();
                        CoroutineUtils.launch(TorDozeController.scope, null, null, new TorProxyTask(applicationContext, null, 0), 3);
                    }
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    // Any throwable is captured as a failed Result instead of propagating, so the
                    // revert below always gets a chance to run.
                    result = new kotlin.Result.Failure(e);
                }
                ChatViewModel chatViewModel = (ChatViewModel) this.second;
                // On failure, notifications are unmuted, the stored Tor setting is turned off, and
                // a localized error is shown.
                if (ResultExtractor.exceptionOrNull(result) != null) {
                    chatViewModel.setNotificationsMuted(false);
                    ConnectivityChecker.setTorEnabled(context, false);
                    chatViewModel.setStatusMessage(chatViewModel.getLocalizedString(R.string.error_tor_proxy_apply));
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Body 0: receiver is the apply callback, first the apply-request state and second the
     * in-progress state.
     */
    public ProxyApplyCoroutine(boolean enabled, Function0 function0, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.classId = 0;
        this.enabled = enabled;
        this.receiver = function0;
        this.first = mutableState;
        this.second = mutableState2;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.classId) {
            case 0:
                return new ProxyApplyCoroutine(this.enabled, (Function0) this.receiver, (MutableState) this.first, (MutableState) this.second, continuation);
            case 1:
                return new ProxyApplyCoroutine((PairingViewModel) this.receiver, (String) this.first, (String) this.second, this.enabled, continuation);
            default:
                ProxyApplyCoroutine proxyApplyCoroutine = new ProxyApplyCoroutine((Context) this.first, continuation, (ChatViewModel) this.second, this.enabled);
                proxyApplyCoroutine.receiver = value;
                return proxyApplyCoroutine;
        }
    }

    /**
     * Body 2: first is the Context and second the ChatViewModel that is updated on failure.
     */
    public ProxyApplyCoroutine(Context context, Continuation continuation, ChatViewModel chatViewModel, boolean z) {
        super(2, continuation);
        this.classId = 2;
        this.enabled = z;
        this.first = context;
        this.second = chatViewModel;
    }

    /**
     * Body 1: first is the fallback key and second the session key, both still untrimmed.
     */
    public ProxyApplyCoroutine(PairingViewModel pairingViewModel, String str, String str2, boolean z, Continuation continuation) {
        super(2, continuation);
        this.classId = 1;
        this.receiver = pairingViewModel;
        this.first = str;
        this.second = str2;
        this.enabled = z;
    }
}
