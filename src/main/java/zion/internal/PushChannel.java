package zion.internal;

import androidx.fragment.app.FragmentActivity;

/** Base activity of the app's host screen (MainActivity); a FragmentActivity so biometric prompts can attach. */
public class PushChannel extends FragmentActivity {
}
