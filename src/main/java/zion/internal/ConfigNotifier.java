package zion.internal;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/** Saves the account's pinned chats in the order given, to the pin store ChatPins reads. */
public final class ConfigNotifier {
    private ConfigNotifier() {
    }

    public static void save(Context context, String account, List names) {
        EncryptedPrefsStore.getPrefs(context.getApplicationContext(), "zion_chat_pins_enc").edit()
                .putString("pinned:" + StringUtils.trim(account).toString().toLowerCase(Locale.ROOT), new JSONArray(names).toString()).apply();
    }
}
