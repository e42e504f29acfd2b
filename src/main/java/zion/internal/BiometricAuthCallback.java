/*
 * Maps BiometricPrompt authentication outcomes onto three caller-supplied functions. A success
 * calls onSuccess, and a rejected attempt or most errors call onError with a message. A few error
 * codes count as cancellation. The PushChannel is used only to look up the localized
 * not-recognized string.
 */
package zion.internal;

import androidx.biometric.BiometricPrompt;

import com.bravirel.app.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final Function0 onSuccess;
    public final Function0 onCancel;
    public final Function1 onError;
    public final PushChannel hostContext;

    public BiometricAuthCallback(PushChannel pushChannel, Function0 function0, Function0 function02, Function1 function1) {
        this.onSuccess = function0;
        this.onCancel = function02;
        this.onError = function1;
        this.hostContext = pushChannel;
    }

    @Override
    public final void onAuthenticationError(int i, CharSequence charSequence) {
        charSequence.getClass();
        charSequence.toString();
        // Codes 5, 10 and 13 invoke onCancel with no message; every other code passes the system's
        // error text to onError.
        if (i != 5 && i != 10 && i != 13) {
            this.onError.invoke(charSequence.toString());
        } else {
            this.onCancel.invoke();
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        // A rejected attempt reuses onError, passing a localized resource string because this
        // callback receives no message of its own.
        String string = this.hostContext.getString(R.string.biometric_error_not_recognized);
        string.getClass();
        this.onError.invoke(string);
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        authenticationResult.getClass();
        this.onSuccess.invoke();
    }
}
