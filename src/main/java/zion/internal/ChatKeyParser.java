/*
 * Pulls a chat key out of a JSON call payload and accepts it only when it names a temporary lane.
 */
package zion.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import org.json.JSONObject;

public abstract class ChatKeyParser {
    public static ViewModelActions callback;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Tries chatKey, then lane, then key, moving on while the value is blank. The result is
     * lowercased with Locale.ROOT, and a key that is not a temporary lane gives null.
     */
    public static String parseChatKey(JSONObject call) {
        String raw = call.optString("chatKey", "");
        if(StringUtils.isBlank(raw)) {
            raw = call.optString("lane", "");
        }
        if(StringUtils.isBlank(raw)) {
            raw = call.optString("key", "");
        }
        String chatKey = ContactNames.h(raw, raw);
        String key = chatKey.toLowerCase(Locale.ROOT);
        key.getClass();
        if(TempLaneStore.isTempLane(key)) {
            return key;
        }
        return null;
    }
}
