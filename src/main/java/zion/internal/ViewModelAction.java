/*
 * No-argument UI callback that performs one view-model action picked by variant and always returns
 * Unit. Most variants set MutableState fields such as the screen, dialog flags and auth step.
 * Variants that need a Context read appContext and skip that work when it is null; some of them
 * launch background tasks in the view model's scope. Variants that share a case run identical
 * code, and any variant outside 0 to 27 refreshes settings.
 */
package zion.internal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import com.bravirel.app.pairing.PairingData;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;

public final class ViewModelAction implements Function0 {
    public final int variant;
    public final ChatViewModel viewModel;

    public ViewModelAction(ChatViewModel zionViewModel, int i) {
        this.variant = i;
        this.viewModel = zionViewModel;
    }

    @Override
    public final Object invoke() {
        SettingsSection defaultSection = SettingsSection.DEFAULT;
        LaunchState settings = LaunchState.SETTINGS;
        LaunchState chats = LaunchState.CHATS;
        ChatViewModel viewModel = this.viewModel;
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
            case 1:
            case 4:
                // Variants 0, 1 and 4 all navigate back.
                viewModel.navigateBack();
                return unit;
            case 2:
                // Variants 2 and 3 move to a reset verification step and clear any status message,
                // so an earlier message is not left showing on the new step.
                viewModel.authStep.setValue(DirectConnectActivity.UnlockStep.RESET_VERIFY_TOTP);
                viewModel.setStatusMessage(null);
                return unit;
            case 3:
                viewModel.authStep.setValue(DirectConnectActivity.UnlockStep.RESET_VERIFY_RECOVERY);
                viewModel.setStatusMessage(null);
                return unit;
            case 5:
                viewModel.showDialog.setValue(Boolean.FALSE);
                return unit;
            case 6:
            case 7: {
                // Runs only when both a selected item and a context exist. Variant 6 launches
                // ChatItemTask with mode 0, and variant 7 launches it with mode 1.
                SelectedItem value = (SelectedItem) viewModel.selectedItem.getValue();
                if (value != null) {
                    Context context = viewModel.appContext;
                    if (context != null) {
                        int mode = this.variant == 6 ? 0 : 1;
                        CoroutineUtils.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                                new ChatItemTask(viewModel, context, value, null, mode), 3);
                    }
                }
                return unit;
            }
            case 8: {
                Context context = viewModel.appContext;
                if (context != null) {
                    // Persists the principles_seen flag in the zion_settings_enc preferences
                    // before hiding the principles. Without a context neither step happens, so the
                    // principles stay visible.
                    EncryptedPrefsStore.getPrefs(context, "zion_settings_enc").edit().putBoolean("principles_seen", true).apply();
                    viewModel.showPrinciples.setValue(Boolean.FALSE);
                }
                return unit;
            }
            case 9:
                viewModel.showEnableDialog.setValue(Boolean.FALSE);
                return unit;
            case 10: {
                Context context = viewModel.appContext;
                if (context != null) {
                    // Turns the feature on in both the view model and FeatureSettings, then
                    // launches FeatureEnableTask on DefaultIoScheduler. The dialog still closes at
                    // the end even when there is no context and nothing was enabled.
                    viewModel.setFeatureEnabled(true);
                    FeatureSettings.setEnabled(context, true);
                    CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
                    CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                    CoroutineUtils.launch(viewModelScope, DefaultIoScheduler.INSTANCE, null,
                            new FeatureEnableTask(context, null, viewModel), 2);
                }
                viewModel.showEnableDialog.setValue(Boolean.FALSE);
                return unit;
            }
            case 11:
                viewModel.showEnableDialog.setValue(Boolean.TRUE);
                return unit;
            case 12:
            case 13:
                // Opens settings on the default section with the section list collapsed.
                viewModel.screen.setValue(settings);
                viewModel.settingsSection.setValue(defaultSection);
                viewModel.settingsExpanded.setValue(Boolean.FALSE);
                return unit;
            case 14:
            case 15:
                viewModel.showDocument(null);
                return unit;
            case 16: {
                Context context = viewModel.appContext;
                if (context != null) {
                    // Same persistence as variant 8, but the switch to the chats screen below
                    // happens even without a context.
                    EncryptedPrefsStore.getPrefs(context, "zion_settings_enc").edit().putBoolean("principles_seen", true).apply();
                    viewModel.showPrinciples.setValue(Boolean.FALSE);
                }
                viewModel.screen.setValue(chats);
                return unit;
            }
            case 17:
                viewModel.confirmPending();
                return unit;
            case 18:
                viewModel.dismissPending();
                return unit;
            case 19:
                // Resets the pending state to IdleState with a null first argument.
                viewModel.pendingState.updateState(null, IdleState.INSTANCE);
                return unit;
            case 20: {
                Context context = viewModel.appContext;
                if (context != null) {
                    // Launches RefreshTask only when a context exists.
                    CoroutineUtils.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                            new RefreshTask(context, null, viewModel), 3);
                }
                return unit;
            }
            case 21: {
                Context context = viewModel.appContext;
                if (context != null) {
                    // Reads the first clipboard item's text; a missing clip, item or text ends the
                    // action with nothing submitted.
                    ClipData primaryClip = ((ClipboardManager) context.getSystemService("clipboard")).getPrimaryClip();
                    if (primaryClip != null) {
                        ClipData.Item itemAt = primaryClip.getItemAt(0);
                        if (itemAt != null) {
                            CharSequence text = itemAt.getText();
                            if (text != null) {
                                String pasted = text.toString();
                                if (pasted != null) {
                                    String trimmed = StringUtils.trim(pasted).toString();
                                    if (trimmed != null) {
                                        // strip line breaks from the pasted code
                                        String code = StringJvmUtils.replace(StringJvmUtils.replace(trimmed, "\n", ""), "\r", "");
                                        // Example: a clip of "AB12\nCD34" becomes "AB12CD34", with
                                        // inner spaces kept. The cleaned code is both written to
                                        // codeInput and submitted.
                                        viewModel.codeInput.setValue(code);
                                        viewModel.submitCode(code);
                                    }
                                }
                            }
                        }
                    }
                }
                return unit;
            }
            case 22:
                // Submits whatever codeInput currently holds, unchanged.
                viewModel.submitCode((String) viewModel.codeInput.getValue());
                return unit;
            case 23:
                viewModel.screen.setValue(chats);
                return unit;
            case 24:
                viewModel.pendingPairing.setValue(null);
                return unit;
            case 25: {
                MutableState pendingPairing = viewModel.pendingPairing;
                Context context = viewModel.appContext;
                if (context != null) {
                    PairingData value = (PairingData) pendingPairing.getValue();
                    if (value != null) {
                        // The pending pairing is cleared before PairingTask launches on
                        // DefaultIoScheduler, so a repeated invocation finds null and starts no
                        // second task.
                        pendingPairing.setValue(null);
                        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
                        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                        CoroutineUtils.launch(viewModelScope, DefaultIoScheduler.INSTANCE, null,
                                new PairingTask(context, value, viewModel, null), 2);
                    }
                }
                return unit;
            }
            case 26:
            case 27:
                // Variants 26 and 27 both call openChat with null.
                viewModel.openChat(null);
                return unit;
            default:
                // Every variant not listed above, including any negative value, refreshes
                // settings.
                viewModel.refreshSettings();
                return unit;
        }
    }
}
