/*
 * Handles the accept action on a legal consent screen. If consent is missing, only an error
 * message is set. For an already-licensed user or a Play build, the privacy and terms flags and a
 * fixed docs version are saved to preferences and onAccepted runs straight away. Otherwise a
 * non-blank license code is required: loading is switched on, the error is cleared, and a
 * LicenseRelayTask is launched in the given scope with the states and callback.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.bravirel.app.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class LegalAcceptanceAction implements Function0 {

    public final boolean consentGiven;

    public final Context context;

    public final boolean alreadyLicensed;

    public final boolean playBuild;

    public final Function0 onAccepted;

    public final CoroutineScope scope;

    public final MutableState errorMessage;

    public final MutableState privacyAccepted;

    public final MutableState termsAccepted;

    public final MutableState licenseCode;

    public final MutableState loading;

    public LegalAcceptanceAction(boolean z, Context context, boolean z2, boolean z3, Function0 function0, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.consentGiven = z;
        this.context = context;
        this.alreadyLicensed = z2;
        this.playBuild = z3;
        this.onAccepted = function0;
        this.scope = coroutineScope;
        this.errorMessage = mutableState;
        this.privacyAccepted = mutableState2;
        this.termsAccepted = mutableState3;
        this.licenseCode = mutableState4;
        this.loading = mutableState5;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        MutableState mutableState = this.errorMessage;
        MutableState mutableState2 = this.privacyAccepted;
        // Nothing is saved and no callback runs until consent is given; the user sees the
        // accept-terms message instead.
        if (!this.consentGiven) {
            mutableState.setValue(context.getString(R.string.error_accept_terms_privacy));
            return Unit.INSTANCE;
        }
        Function0 function0 = this.onAccepted;
        boolean z = this.alreadyLicensed;
        boolean z2 = this.playBuild;
        // Both of these paths skip the license code entirely.
        if (z || z2) {
            // Play builds write play_legal_ keys into the encrypted zion_entitlement_enc store,
            // while the other path writes legal_ keys into LicenseSync's preferences.
            if (z2) {
                boolean booleanValue = ((Boolean) mutableState2.getValue()).booleanValue();
                boolean booleanValue2 = ((Boolean) this.termsAccepted.getValue()).booleanValue();
                Context applicationContext = context.getApplicationContext();
                EncryptedPrefsStore.getPrefs(applicationContext, "zion_entitlement_enc").edit().putBoolean("play_legal_privacy_accepted", booleanValue).putBoolean("play_legal_terms_accepted", booleanValue2).putString("play_legal_docs_version", "2026-06-enforcement").apply();
            } else {
                boolean booleanValue3 = ((Boolean) mutableState2.getValue()).booleanValue();
                boolean booleanValue4 = ((Boolean) this.termsAccepted.getValue()).booleanValue();
                LicenseSync.getPrefs(context).edit().putBoolean("legal_privacy_accepted", booleanValue3).putBoolean("legal_terms_accepted", booleanValue4).putString("legal_docs_version", "2026-06-enforcement").apply();
            }
            // apply() queues the preference writes before the callback runs, so onAccepted is not
            // held up by disk I/O.
            function0.invoke();
            return Unit.INSTANCE;
        }
        MutableState mutableState3 = this.licenseCode;
        // A blank code stops here with the code-required message and launches nothing.
        if (StringUtils.isBlank((String) mutableState3.getValue())) {
            mutableState.setValue(context.getString(R.string.license_code_required));
            return Unit.INSTANCE;
        }
        // loading is set and any earlier error cleared before the launch, so the UI shows progress
        // without a stale message; the task receives these same states.
        this.loading.setValue(Boolean.TRUE);
        mutableState.setValue(null);
        CoroutineUtils.launch(this.scope, null, null, new LicenseRelayTask(context, this.loading, this.errorMessage, mutableState3, function0, this.privacyAccepted, this.termsAccepted, null), 3);
        return Unit.INSTANCE;
    }
}
