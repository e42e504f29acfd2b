package zion.internal;

import org.json.JSONObject;

/** JSON read helpers that, unlike {@link JSONObject#optString(String, String)}, never turn a JSON null into "null". */
public final class JsonUtils {
    private JsonUtils() {}

    /** The string under {@code name}, or {@code fallback} when the key is absent or JSON null. */
    public static String optString(String name, JSONObject object, String fallback) {
        if (object == null || !object.has(name) || object.isNull(name)) {
            return fallback;
        }
        return object.optString(name, fallback);
    }
}
