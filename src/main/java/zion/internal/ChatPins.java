package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import org.json.JSONArray;

/**
 * The chats pinned to the top of an account's list, in pin order: a JSON array of peer keys under
 * "pinned:&lt;account&gt;" in the pin store ("zion_chat_pins_enc").
 */
public final class ChatPins {
    private ChatPins() {
    }

    private static JSONArray pins(Context context, String account) {
        SharedPreferences prefs = EncryptedPrefsStore.getPrefs(context.getApplicationContext(), "zion_chat_pins_enc");
        String key = "pinned:" + StringUtils.trim(account).toString().toLowerCase(Locale.ROOT);
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return new JSONArray();
        }
        try {
            return new JSONArray(stored);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** The position of the peer among the account's pins, or -1 when it is not pinned. */
    public static int pinIndex(Context context, String account, String peer) {
        String key = StringUtils.trim(peer).toString().toLowerCase(Locale.ROOT);
        JSONArray pins = pins(context, account);
        for (int i = 0; i < pins.length(); i++) {
            if (key.equals(StringUtils.trim(pins.optString(i, "")).toString().toLowerCase(Locale.ROOT))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isPinned(Context context, String account, String peer) {
        return pinIndex(context, account, peer) >= 0;
    }

    /** Pins the peer's chat after the account's other pins, or takes it off them. */
    public static void setPinned(Context context, String account, String peer, boolean pinned) {
        String key = StringUtils.trim(peer).toString().toLowerCase(Locale.ROOT);
        JSONArray pins = pins(context, account);
        int index = pinIndex(context, account, key);
        if (pinned && index < 0) {
            pins.put(key);
        } else if (!pinned && index >= 0) {
            pins.remove(index);
        } else {
            return;
        }
        EncryptedPrefsStore.getPrefs(context.getApplicationContext(), "zion_chat_pins_enc").edit()
                .putString("pinned:" + StringUtils.trim(account).toString().toLowerCase(Locale.ROOT), pins.toString()).apply();
    }
}
