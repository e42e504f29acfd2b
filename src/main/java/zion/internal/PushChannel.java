package zion.internal;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/** Base activity of the app's host screen (MainActivity); a FragmentActivity so biometric prompts can attach. */
public class PushChannel extends FragmentActivity {

    /** Closes the device-info dialog (OK is its only way out). */
    public void dismissDeviceInfo() {
        new ViewModelProvider(this).get(ChatViewModel.class).deviceInfo.setValue(null);
    }
}
